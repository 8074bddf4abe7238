/*
 * Serializable wrapper adding expand and select flags to a Site, plus a helper that wraps a whole
 * list.
 */
package com.drarilin.androidapp.business.vo;

import com.branedor.xline.model.Site;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SiteSel implements Serializable{
	public Site site;
	public boolean isExpand;
	public boolean isSelect;
	private SiteSel() {
	}
	public SiteSel(Site site) {
		this.site = site;
	}
	
	/**
	 * Wraps each site in order; a null list gives an empty list, never null.
	 */
	public static List<SiteSel> SiteTOSiteSel(List<Site> sites) {
		List<SiteSel> siteSels = new ArrayList<SiteSel>();
		if (sites != null) {
			for (Site site : sites) {
				siteSels.add(new SiteSel(site));
			}
		}
		return siteSels;
	}
}
