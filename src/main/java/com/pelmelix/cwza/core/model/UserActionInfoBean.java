package com.pelmelix.cwza.core.model;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

@Table(name = "user_action_info")
public class UserActionInfoBean {

    /**
     * Generated by the database on insert, so it stays 0 on an object that has not been saved.
     */
    @Column(name = "id", isId = true, autoGen = true)
    private long id;

    @Column(name = "call_source")
    private String callSource;

    @Column(name = "channel_code")
    private String channelCode;

    @Column(name = "open_campaign")
    private String openCampaign;

    @Column(name = "open_from")
    private String openFrom;

    /**
     * The field name differs in case from the column, so the column name given here is the one
     * used for storage.
     */
    @Column(name = "client_native_id")
    private String clientnativeId;

    /**
     * Stored as text, so its format depends on whoever fills it in.
     */
    @Column(name = "event_date")
    private String eventDate;

    @Column(name = "event")
    private String event;

    @Column(name = "version_code")
    private String versionCode;

    @Column(name = "mobile_standard")
    private String mobileStandard;

    public String getEventDate() {
        return eventDate;
    }

    public void setEventDate(String eventDate) {
        this.eventDate = eventDate;
    }


    public String getChannelCode() {
        return channelCode;
    }

    public void setChannelCode(String channelCode) {
        this.channelCode = channelCode;
    }

    public String getCallSource() {
        return callSource;
    }

    public void setCallSource(String callSource) {
        this.callSource = callSource;
    }

    public String getOpenFrom() {
        return openFrom;
    }

    public void setOpenFrom(String openFrom) {
        this.openFrom = openFrom;
    }

    public String getClientnativeId() {
        return clientnativeId;
    }

    public void setClientnativeId(String clientnativeId) {
        this.clientnativeId = clientnativeId;
    }

    public String getOpenCampaign() {
        return openCampaign;
    }

    public void setOpenCampaign(String openCampaign) {
        this.openCampaign = openCampaign;
    }

    public String getEvent() {
        return event;
    }

    public void setEvent(String event) {
        this.event = event;
    }

    public String getMobileStandard() {
        return mobileStandard;
    }

    public void setMobileStandard(String mobileStandard) {
        this.mobileStandard = mobileStandard;
    }

    public String getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(String versionCode) {
        this.versionCode = versionCode;
    }
}
