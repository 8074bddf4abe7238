/*
 * Declares one lookup returning a TicketCounter for a user id.
 */
package com.branedor.xline.service;

import com.branedor.xline.model.TicketCounter;

public interface CounterService {
	
	TicketCounter queryToDo(long userId);

}
