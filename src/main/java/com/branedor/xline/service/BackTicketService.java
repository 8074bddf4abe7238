/*
 * Declares operations on Ticket records for a scanning site user: paged lists, totals, receipt
 * images, status updates for one ticket or for a whole batch, action logs and exports. Every
 * method takes scanSiteUserId first except queryBackTicketImageUrl and searchBackTicketActionLog,
 * which take only a boxed Long ticket id.
 */
package com.branedor.xline.service;

import com.branedor.xline.enums.BackTicketStatus;
import com.branedor.xline.enums.QueryTicketStatus;
import com.branedor.xline.enums.SignReceiptStatus;
import com.branedor.xline.model.BackTicketSearch;
import com.branedor.xline.model.BackTicketTotal;
import com.branedor.xline.model.BackTicketTotalSearch;
import com.branedor.xline.model.BatchInfo;
import com.branedor.xline.model.Paginator;
import com.branedor.xline.model.Ticket;
import com.branedor.xline.model.TicketLog;
import com.branedor.xline.model.TicketReceipt;

import java.util.Date;
import java.util.List;

public interface BackTicketService {

    /**
     * The only method here that takes two user ids, scanSiteUserId and userId, plus a
     * QueryTicketStatus filter.
     */
    Paginator<Ticket> queryBackTicketList(long scanSiteUserId, long userId, QueryTicketStatus status, long pageNo,
            long pageSize);

    List<TicketReceipt> queryBackTicketImageUrl(Long ticketId);

    BackTicketTotal queryBackTicketTotal(long scanSiteUserId, BackTicketTotalSearch startDate);

    /**
     * Single-ticket updates below take a TicketReceipt and batch updates take a BatchInfo; only
     * updateBatchBackTicketCheckOut adds an isForce flag, which is boxed and so may be null.
     */
    void updateBatchBackTicketStatus(long scanSiteUserId, SignReceiptStatus status, BatchInfo batchInfo);

    void updateBackTicketReceived(long scanSiteUserId, TicketReceipt ticketReceipt);

    void updateBackTicketImage(long scanSiteUserId, TicketReceipt ticketReceipt);

    void updateBackTicketCheckOut(long scanSiteUserId, TicketReceipt ticketReceipt);

    void updateBackTicketNotReceived(long scanSiteUserId, TicketReceipt ticketReceipt);

    void updateBatchBackTicketCheckOut(long scanSiteUserId, BatchInfo batchInfo, Boolean isForce);

    void updateBatchBackTicketNotReceived(long scanSiteUserId, BatchInfo batchInfo);

    List<TicketLog> searchBackTicketActionLog(Long ticketId);

    Paginator<Ticket> searchBackTicketList(long scanSiteUserId, BackTicketSearch backTicketSearch, long pageNo,
            long pageSize);

    /**
     * Deprecated; it takes a start and end Date pair, while searchBackTicketList filters through a
     * BackTicketSearch.
     */
    @Deprecated
    BackTicketTotal searchBackTicketTotal(long scanSiteUserId, Date searchStartTime, Date searchEndTime);

    /**
     * Both exports take the same BackTicketSearch; this one returns a single String and
     * exportBackTicketImgUrl returns a List of Strings.
     */
    String exportBackTicketXls(long scanSiteUserId, BackTicketSearch backTicketStaticticsSearch);

    List<String> exportBackTicketImgUrl(long scanSiteUserId, BackTicketSearch backTicketStaticticsSearch);

    /**
     * Takes a single BackTicketStatus together with a list of ticket ids and returns nothing.
     */
    void modifyBackTicketStatus(long scanSiteUserId, List<Long> ticketIds,
            BackTicketStatus backTicketStatus);
}
