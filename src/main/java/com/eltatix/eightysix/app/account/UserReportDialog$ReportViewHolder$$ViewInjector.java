/*
 * Wires seven report-type views, rb_type_1 through rb_type_7, found in the source, to the holder's
 * onRbTypeClicked handler. Each is looked up with findRequiredView, which fails when the id is
 * missing. Each then gets its own click listener that forwards the clicked view unchanged, so the
 * handler tells the choices apart by the view itself. One local variable is reused for every
 * lookup, and reset has nothing to clear because the holder keeps no injected fields.
 */
package com.eltatix.eightysix.app.account;

import android.view.View;

import butterknife.ButterKnife;

import com.eltatix.eightysix.R;

public class UserReportDialog$ReportViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final UserReportDialog.ReportViewHolder target, Object source) {
    View view;
    // The string names the method being bound, for the failure message shown when this id is
    // absent from the layout.
    view = finder.findRequiredView(source, R.id.rb_type_1, "method 'onRbTypeClicked'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        public void onClick(
          android.view.View p0
        ) {
          // The clicked view itself is passed, not its id, so the handler can read that option's
          // label from it.
          target.onRbTypeClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.rb_type_2, "method 'onRbTypeClicked'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        public void onClick(
          android.view.View p0
        ) {
          target.onRbTypeClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.rb_type_3, "method 'onRbTypeClicked'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        public void onClick(
          android.view.View p0
        ) {
          target.onRbTypeClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.rb_type_4, "method 'onRbTypeClicked'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        public void onClick(
          android.view.View p0
        ) {
          target.onRbTypeClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.rb_type_5, "method 'onRbTypeClicked'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        public void onClick(
          android.view.View p0
        ) {
          target.onRbTypeClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.rb_type_6, "method 'onRbTypeClicked'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        public void onClick(
          android.view.View p0
        ) {
          target.onRbTypeClicked(p0);
        }
      });
    // The seven ids bound here mirror the @OnClick list on
    // UserReportDialog.ReportViewHolder.onRbTypeClicked.
    view = finder.findRequiredView(source, R.id.rb_type_7, "method 'onRbTypeClicked'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        public void onClick(
          android.view.View p0
        ) {
          target.onRbTypeClicked(p0);
        }
      });
  }

  public static void reset(UserReportDialog.ReportViewHolder target) {
  }
}
