/*
 * Declares a getter and setter pair that exposes a TicketSort.
 */
package com.branedor.xline.model;

import com.branedor.xline.enums.TicketSort;

public interface ITicketSearch {
   public TicketSort ticketSort = null;
   public TicketSort getTicketSort();
   public void setTicketSort(TicketSort ticketSort);
}
