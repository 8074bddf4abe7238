/*
 * Declares one call that returns an Award list and takes no arguments.
 */
package com.branedor.xline.service;

import com.branedor.xline.model.Award;

import java.util.List;

public interface AwardService {

	List<Award> queryShareBluePageAwardList();
}
