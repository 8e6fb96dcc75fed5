/*
 * Adds paging to category loading. A fresh load resets the page to 1, loadMore asks for the next
 * page of the same category, and each response's paging info records the page actually returned.
 */
package com.garlavo.android.nfl.presenter;

import com.garlavo.android.nfl.util.AssistUtil;
import com.garlavo.services.response.NLSCategoryProgramsResponse;

public class CategoryPagingPresenter extends CategoryPresenter {

  private String currentSeoName;
  private int pageNumber = 1;

  public CategoryPagingPresenter(CategoryPassiveView passiveView) {
    super(passiveView);
  }

  public void loadMore() {
    loadSubCategory(currentSeoName, AssistUtil.getCategoryPageSize(), pageNumber + 1, false);
  }

  public void setSeoName(String seoName) {
    this.currentSeoName = seoName;
  }

  @Override
  public void loadSubCategory(String seoName, boolean refresh) {
    currentSeoName = seoName;
    pageNumber = 1;
    super.loadSubCategory(seoName, refresh);
  }

  @Override
  protected void notifyResponse(NLSCategoryProgramsResponse nlsCategoryProgramsResponse, boolean isRedZone) {
    if (nlsCategoryProgramsResponse != null && nlsCategoryProgramsResponse.getPaging() != null) {
      // For example, after page 1 loads, loadMore requests page 2; when its response reports page
      // 2, the next loadMore asks for page 3.
      pageNumber = nlsCategoryProgramsResponse.getPaging().getPageNumber();
    }
    super.notifyResponse(nlsCategoryProgramsResponse, isRedZone);
  }
}
