package com.garlavo.services.personalize.bean;

import java.io.Serializable;

/**
 * One recommendation of an analysis. Nothing reads its fields yet, so it holds none.
 */
public class NLSPRecommendation implements Serializable {
    private static final long serialVersionUID = 3171946265027045917L;
}
