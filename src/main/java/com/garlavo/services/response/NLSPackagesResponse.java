/*
 * Groups the purchase models on offer into five separate lists by kind: per game, per game team,
 * per program, per linear channel and per bundle. Nothing here merges or filters them. Each getter
 * returns its own list as stored, so a caller that wants every option must read all five and
 * handle any list that was never filled and is still null.
 */
package com.garlavo.services.response;

import com.garlavo.services.NLSResponse;
import com.garlavo.services.bean.NLSPurchaseModel;

import java.util.List;

public class NLSPackagesResponse extends NLSResponse {
	private List<NLSPurchaseModel> gamePurchaseModels;
	private List<NLSPurchaseModel> gameTeamPurchaseModels;
	private List<NLSPurchaseModel> programPurchaseModels;
	private List<NLSPurchaseModel> linearChannelPurchaseModels;
	private List<NLSPurchaseModel> bundlePurchaseModels;

	/**
	 * @return the gamePurchaseModels
	 */
	public List<NLSPurchaseModel> getGamePurchaseModels() {
		return gamePurchaseModels;
	}

	/**
	 * @return the gameTeamPurchaseModels
	 */
	public List<NLSPurchaseModel> getGameTeamPurchaseModels() {
		return gameTeamPurchaseModels;
	}

	/**
	 * @return the programPurchaseModels
	 */
	public List<NLSPurchaseModel> getProgramPurchaseModels() {
		return programPurchaseModels;
	}

	/**
	 * @return the linearChannelPurchaseModels
	 */
	public List<NLSPurchaseModel> getLinearChannelPurchaseModels() {
		return linearChannelPurchaseModels;
	}

	/**
	 * @return the bundlePurchaseModels
	 */
	public List<NLSPurchaseModel> getBundlePurchaseModels() {
		return bundlePurchaseModels;
	}

}
