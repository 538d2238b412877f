package com.eltatix.eightysix.app.account;

import com.eltatix.eightysix.R;
import com.eltatix.eightysix.app.BaseActivity;
import com.eltatix.eightysix.app.TopTitle;

/**
 * Editing the user's profile.
 */
@TopTitle(R.string.profile_edit)
public class ProfileEditActivity extends BaseActivity {
}
