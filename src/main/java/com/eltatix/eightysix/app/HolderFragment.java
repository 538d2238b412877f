/*
 * Base fragment whose subclasses must handle left-action, overflow and title clicks; the title and
 * subtitle default to empty strings.
 */
package com.eltatix.eightysix.app;

public abstract class HolderFragment extends BaseFragment {

	protected abstract void onActionLeftClicked();

	protected abstract void onActionOverflowClicked();

	protected abstract void onTitleClicked();

	protected String getTitle() {
		return "";
	}

	protected String getSubTitle() {
		return "";
	}
}
