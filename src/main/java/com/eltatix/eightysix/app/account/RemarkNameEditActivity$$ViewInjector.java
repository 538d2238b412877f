/*
 * Binds the view with id et_remark_name from the source to the activity's mEtRemarkName field on
 * inject, failing if it is absent, and sets that field back to null on reset.
 */
package com.eltatix.eightysix.app.account;

import android.view.View;

import butterknife.ButterKnife;

import com.rockerhieu.emojicon.EmojiconEditText;
import com.eltatix.eightysix.R;

public class RemarkNameEditActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final RemarkNameEditActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.et_remark_name, "field 'mEtRemarkName'");
    target.mEtRemarkName = (EmojiconEditText) view;
  }

  public static void reset(RemarkNameEditActivity target) {
    target.mEtRemarkName = null;
  }
}
