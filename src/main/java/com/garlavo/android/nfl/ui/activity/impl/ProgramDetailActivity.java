/*
 * Shows one program in a ProgramDetailFragment, taking the UIProgram from the intent extra both at
 * creation and whenever a new intent reaches the running activity. Each time, the title is set to
 * the program name and the fragment in fragment_page is replaced, so a new intent swaps the
 * program on display.
 */
package com.garlavo.android.nfl.ui.activity.impl;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.garlavo.android.nfl.R;
import com.garlavo.android.nfl.ui.activity.NFLBaseActivity;
import com.garlavo.android.nfl.ui.fragment.impl.ProgramDetailFragment;
import com.garlavo.android.nfl.ui.model.UIProgram;

public class ProgramDetailActivity extends NFLBaseActivity {

  public static void startActivity(Context from, UIProgram program) {
    Intent intent = new Intent(from, ProgramDetailActivity.class);
    // The same key is read back in onActivityCreated and onNewIntent; UIProgram travels as a
    // Serializable.
    intent.putExtra("nfl.app.key.extra.program", program);
    from.startActivity(intent);
  }

  @Override protected int getLayoutId() {
    return R.layout.activity_program_detail;
  }

  @Override protected void onNewIntent(Intent intent) {
    super.onNewIntent(intent);
    // Reads from the intent passed in, not from getIntent(), which still returns the original
    // intent unless setIntent is called.
    final UIProgram program = (UIProgram) intent.getSerializableExtra("nfl.app.key.extra.program");
    showProgram(program);
  }

  @Override public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    final UIProgram program = (UIProgram) getIntent().getSerializableExtra("nfl.app.key.extra.program");
    showProgram(program);
  }

  private void showProgram(UIProgram program) {
    // The extra must be present, because program is dereferenced without a check.
    updateTitle(program.getName());
    getSupportFragmentManager().beginTransaction()
        .replace(R.id.fragment_page, ProgramDetailFragment.newInstance(program)).commit();
  }

}
