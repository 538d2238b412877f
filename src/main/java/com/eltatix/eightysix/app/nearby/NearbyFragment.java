/*
 * Shows a paged list of nearby users fetched with gender, same-factory and same-hometown filters,
 * with pull-to-refresh, load-more paging and a filter panel toggled from the top bar.
 * onViewCreated wires the refresh, load-more and filter callbacks, and each one adjusts mPage and
 * then calls request(). request() sends the page and the filters, then either replaces the adapter
 * for page 1 or appends to it for later pages. Profile-change events only set mShouldRefresh, and
 * the reload to page 1 happens later in onResume or when the fragment is shown again. Nonzero
 * response codes open dialogs that lead the user to fill in what is missing.
 */
package com.eltatix.eightysix.app.nearby;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnItemClick;

import com.squareup.otto.Subscribe;
import com.eltatix.eightysix.Account;
import com.eltatix.eightysix.R;
import com.eltatix.eightysix.U;
import com.eltatix.eightysix.app.HolderFragment;
import com.eltatix.eightysix.app.account.AvatarsActivity;
import com.eltatix.eightysix.app.account.ProfileEditActivity;
import com.eltatix.eightysix.app.account.ProfileFillActivity;
import com.eltatix.eightysix.app.account.ProfileFragment;
import com.eltatix.eightysix.app.account.event.CurrentCircleNameUpdatedEvent;
import com.eltatix.eightysix.app.account.event.HometownUpdatedEvent;
import com.eltatix.eightysix.app.account.event.NameUpdatedEvent;
import com.eltatix.eightysix.app.account.event.PortraitUpdatedEvent;
import com.eltatix.eightysix.app.circle.BaseCirclesActivity;
import com.eltatix.eightysix.app.hometown.SetHometownFragment;
import com.eltatix.eightysix.app.web.BaseWebActivity;
import com.eltatix.eightysix.data.NearbyUser;
import com.eltatix.eightysix.response.NearbyResponse;
import com.eltatix.eightysix.rest.OnResponse2;
import com.eltatix.eightysix.utils.Env;
import com.eltatix.eightysix.utils.TimeUtil;
import com.eltatix.eightysix.view.SwipeRefreshLayout;
import com.eltatix.eightysix.widget.AdvancedListView;
import com.eltatix.eightysix.widget.AsyncImageView;
import com.eltatix.eightysix.widget.AsyncImageViewWithRoundCorner;
import com.eltatix.eightysix.widget.LoadMoreCallback;
import com.eltatix.eightysix.widget.RandomSceneTextView;
import com.eltatix.eightysix.widget.RoundedButton;
import com.eltatix.eightysix.widget.ThemedDialog;

import java.util.List;

public class NearbyFragment extends HolderFragment {
    @InjectView(R.id.alv_nearby)
    public AdvancedListView mAlvNearby;
    @InjectView(R.id.rstv_empty)
    public RandomSceneTextView mRstvEmpty;
    @InjectView(R.id.refresh_view)
    public SwipeRefreshLayout mSwipeRefreshLayout;
    @InjectView(R.id.nfv)
    public NearbyFilterView mNearbyFilterView;

    /**
     * Becomes false once a load-more page comes back empty, and the list reads it through
     * hasMore(). Only pull-to-refresh sets it back to true.
     */
    private boolean mHasMore = true;
    /**
     * Page number sent with each request. Page 1 means a fresh list, and any higher page is
     * appended to it.
     */
    private int mPage = 1;
    /**
     * The three filters start from the values Account returns and are replaced whenever the filter
     * panel reports a new choice; all three go into every request.
     */
    private int sameHometown = Account.inst().getLastNearbyFilterHometown();
    private int sameFactory = Account.inst().getLastNearbyFilterFactory();
    private int sex = Account.inst().getLastNearbyFilterGender();
    /**
     * Set by the profile-change subscribers, and cleared when a reload to page 1 starts on resume
     * or when the fragment is shown.
     */
    private boolean mShouldRefresh;
    /**
     * Replaced on each non-empty page-1 answer; later pages are appended to the current one.
     */
    private NearbyAdapter mNearbyAdapter;

    /**
     * Holds one list row's views. They are injected once per inflated row, and the holder is
     * reused through the row's tag.
     */
    public static class ViewHolder {
        @InjectView(R.id.aiv_portrait)
        public AsyncImageViewWithRoundCorner mAivPortrait;
        @InjectView(R.id.tv_name)
        public TextView mTvName;
        @InjectView(R.id.aiv_level_icon)
        public AsyncImageView mAivLevelIcon;
        @InjectView(R.id.rb_age)
        public RoundedButton mRbAge;
        @InjectView(R.id.tv_info)
        public TextView mTvInfo;
        @InjectView(R.id.tv_signature)
        public TextView mTvSignature;
        @InjectView(R.id.tv_factory)
        public TextView mTvFactory;

        public ViewHolder(View view) {
            ButterKnife.inject(this, view);
        }

        public void setData(NearbyUser user) {
            mAivPortrait.setUrl(user.avatar);
            mTvName.setText(user.userName);
            // Gender 1 gets the male icon on a blue badge, 2 the female icon on a pink badge, and
            // any other value no icon on grey. The badge text is the age in every case.
            if (user.sex == 1) {
                mRbAge.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_gender_male, 0, 0, 0);
                mRbAge.setBackgroundColor(0xFF0D99FC);
            } else if (user.sex == 2) {
                mRbAge.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_gender_female, 0, 0, 0);
                mRbAge.setBackgroundColor(0xFFFF8DD7);
            } else {
                mRbAge.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                mRbAge.setBackgroundColor(0xFF888888);
            }
            mRbAge.setText(user.age);
            mAivLevelIcon.setUrl(user.levelIcon);
            mTvInfo.setText(String.format("%s | %s", user.distance, user.lastOnlineTime));
            mTvSignature.setText(user.signature);
            // Joins factory and hometown, adding the separator only when both are present: factory
            // A with hometown B gives "A | B", hometown B alone gives "B", and neither gives an
            // empty line.
            StringBuilder sb = new StringBuilder();
            if (!TextUtils.isEmpty(user.factoryName)) {
                sb.append(user.factoryName);
            }
            if (!TextUtils.isEmpty(user.hometownName)) {
                if (!TextUtils.isEmpty(user.factoryName)) {
                    sb.append(" | ");
                }
                sb.append(user.hometownName);
            }
            mTvFactory.setText(sb.toString());
        }
    }

    public NearbyFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_nearby, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Injection has to come first, since every later step uses the injected views.
        ButterKnife.inject(this, view);
        // Clears the "nearby_new" first-run flag once this screen has been opened.
        Env.setFirstRun("nearby_new", false);
        getBaseActivity().setFillContent(true);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getBaseActivity().showRefreshIndicator(false);
                // A pull restarts from page 1 and turns load-more back on, since an earlier empty
                // page may have turned it off.
                mPage = 1;
                mHasMore = true;
                request();
            }

            @Override
            public void onDrag(int dragPercent) {
                getBaseActivity().showRefreshIndicator(false);
            }

            @Override
            public void onCancel() {
                getBaseActivity().hideRefreshIndicator();
            }
        });

        // The list calls these hooks. onLoadMoreStart returns true after starting the request for
        // the next page.
        mAlvNearby.setLoadMoreCallback(new LoadMoreCallback() {
            @Override
            public View getLoadMoreView(ViewGroup parent) {
                return LayoutInflater.from(parent.getContext()).inflate(R.layout.footer_load_more, parent, false);
            }

            @Override
            public boolean hasMore() {
                return mHasMore;
            }

            @Override
            public boolean onLoadMoreStart() {
                // The page number is bumped before the request, so request() fetches the next
                // page. A failed request takes it back.
                mPage++;
                request();
                return true;
            }
        });

        mNearbyFilterView.setCallback(new NearbyFilterView.Callback() {
            @Override
            public void onFilter(int gender, int factory, int hometown) {
                // A new filter choice is stored in the three fields, and the list reloads from
                // page 1 with it.
                sex = gender;
                sameFactory = factory;
                sameHometown = hometown;
                mPage = 1;
                request();
            }
        });

        // The first load uses the filter values read from Account when the fragment was built.
        updateTopBar();
        request();
    }

    /**
     * Sets the title, a back button that finishes the activity and a right-hand button that shows
     * or hides the filter panel. It is called again on each unhide so the top bar reflects this
     * fragment.
     */
    protected void updateTopBar() {
        getTopBar().setTitle("身边的人");
        getTopBar().getAbLeft().setDrawable(getResources().getDrawable(R.drawable.top_bar_return));
        getTopBar().getAbLeft().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        getTopBar().getAbRight().setText("筛选");
        getTopBar().getAbRight().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles between VISIBLE and GONE; a panel that was INVISIBLE becomes VISIBLE.
                mNearbyFilterView.setVisibility(mNearbyFilterView.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
            }
        });
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Becoming visible again re-applies the top bar and performs any reload that a profile
        // event asked for while the fragment was hidden.
        if (!hidden) {
            updateTopBar();
            if (mShouldRefresh) {
                mShouldRefresh = false;
                mPage = 1;
                request();
            }
        }
    }

    /**
     * Fetches mPage with the current filters. Only page 1 shows the full refresh indicator, and
     * later pages rely on the list's load-more footer. An answer for a page that a refresh or a
     * new filter has since replaced is dropped.
     */
    protected void request() {
        // The callbacks compare this page with mPage. For example, if load-more asks for page 3
        // and a pull then resets mPage to 1, the page-3 answer sees 3 != 1 and returns early.
        final int page = mPage;
        if (mPage == 1) getBaseActivity().showRefreshIndicator(true);
        U.request("nearby", new OnResponse2<NearbyResponse>() {
            @Override
            public void onResponseError(Throwable error) {
                if (page != mPage) return;
                // Only a load-more failure marks the footer as errored, and the next load-more asks
                // for the same page again. A failed page 1 leaves the previous list on screen.
                if (mPage > 1) {
                    mPage--;
                    mAlvNearby.loadError();
                }
                getBaseActivity().hideRefreshIndicator();
            }

            @Override
            public void onResponse(NearbyResponse response) {
                if (page != mPage) return;
                // A missing level anywhere in the response is treated like an empty page 1: the
                // empty view is shown and the list is cleared, even when a later page was asked
                // for.
                if (response.object != null && response.object.users != null && response.object.users.lists != null) {
                    if (mPage == 1) {
                        // An empty first page shows the empty view and removes the adapter instead
                        // of showing an empty list.
                        if (response.object.users.lists.size() == 0) {
                            mRstvEmpty.setVisibility(View.VISIBLE);
                            mAlvNearby.setAdapter(null);
                        } else {
                            mRstvEmpty.setVisibility(View.GONE);
                            mNearbyAdapter = new NearbyAdapter(response.object.users.lists);
                            mAlvNearby.setAdapter(mNearbyAdapter);
                        }
                    } else {
                        mNearbyAdapter.add(response.object.users.lists);
                    }
                    // Load-more stays on only while pages keep coming back non-empty, so paging
                    // stops after the first empty page.
                    mHasMore = response.object.users.lists.size() > 0;
                } else {
                    mRstvEmpty.setVisibility(View.VISIBLE);
                    mAlvNearby.setAdapter(null);
                }

                // The list handling above runs before this check, so a response with an error code
                // still updates the list from any users it carries. Only the low 16 bits of the
                // code choose a dialog, so two codes that differ only above bit 15 open the same
                // one.
                if (response.code != 0) {
                    // No name and avatar yet: the positive button opens the profile-filling
                    // screen.
                    if ((response.code & 0xFFFF) == 5001) {
                        final ThemedDialog dialog = new ThemedDialog(getActivity());
                        dialog.setTitle("温馨提醒");
                        dialog.setText("你还没有昵称和头像，不能查看身边的人哦");
                        dialog.setPositive("现在去编辑", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                ProfileFillActivity.start(v.getContext(), false);
                                dialog.dismiss();
                            }
                        });
                        dialog.setRbNegative("忽略", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                            }
                        });
                        dialog.show();
                    } else if ((response.code & 0xFFFF) == 5008) {
                        final ThemedDialog dialog = new ThemedDialog(getActivity());
                        dialog.setTitle("温馨提醒");
                        dialog.setText("你还没有上传头像，不能查看身边的人哦");
                        dialog.setPositive("现在去上传", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                AvatarsActivity.start(v.getContext(), -1);
                                dialog.dismiss();
                            }
                        });
                        dialog.setRbNegative("忽略", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                            }
                        });
                        dialog.show();

                    } else if ((response.code & 0xFFFF) == 5009) {
                        final ThemedDialog dialog = new ThemedDialog(getActivity());
                        dialog.setTitle("温馨提醒");
                        dialog.setText("你还没达到2级（经验值达到10），不能使用筛选功能哦");
                        dialog.setPositive("如何获取经验", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                try {
                                    PackageInfo info = v.getContext().getPackageManager().getPackageInfo(v.getContext().getPackageName(), 0);
                                    BaseWebActivity.start(v.getContext(), "http://web.helpsite.example/Web/help/Howtoincreaseexp?version=" + info.versionName + "&title=%E4%BD%BF%E7%94%A8%E5%B8%AE%E5%8A%A9");
                                } catch (PackageManager.NameNotFoundException e) {
                                }
                                dialog.dismiss();
                            }
                        });
                        dialog.setRbNegative("忽略", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                            }
                        });
                        dialog.show();
                    } else if ((response.code & 0xFFFF) == 4999) {
                        final ThemedDialog dialog = new ThemedDialog(getActivity());
                        dialog.setTitle("提醒");
                        dialog.setText("你还没有设置在职圈子，不能查询身边的同事哦");
                        dialog.setPositive("去设置", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                BaseCirclesActivity.startSelect(v.getContext(), true, false);
                                dialog.dismiss();
                            }
                        });
                        dialog.setRbNegative("忽略", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                            }
                        });
                        dialog.show();
                    } else if ((response.code & 0xFFFF) == 5000) {
                        final ThemedDialog dialog = new ThemedDialog(getActivity());
                        dialog.setTitle("提醒");
                        dialog.setText("你还没有设置家乡，不能查询身边的老乡哦");
                        dialog.setPositive("去设置", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                SetHometownFragment setHometownFragment = new SetHometownFragment();
                                Bundle args = new Bundle();
                                args.putString("title", "设置家乡");
                                setHometownFragment.setArguments(args);
                                getFragmentManager().beginTransaction().add(R.id.content, setHometownFragment).commit();
                                dialog.dismiss();
                            }
                        });
                        dialog.setRbNegative("忽略", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                            }
                        });
                        dialog.show();
                    } else if ((response.code & 0xFFFF) == 5010) {
                        // 最近一次弹出提醒框是否是今天
                        if (Account.inst().getNearbyDialogShouldShow() && !TimeUtil.sameDay(Account.inst().getLastNearbyDialogTime(), System.currentTimeMillis())) {
                            final ThemedDialog dialog = new ThemedDialog(getActivity());
                            dialog.setTitle("完善资料，送蓝星");
                            dialog.setText("亲，系统检测到你的个人资料还不完善。现在补充完整，蓝莓将送出5颗蓝星");
                            dialog.setRbNegative("忽略", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog.dismiss();
                                }
                            });
                            dialog.setPositive("现在去完善", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    startActivity(new Intent(v.getContext(), ProfileEditActivity.class));
                                    dialog.dismiss();
                                }
                            });
                            dialog.getCbShouldNotShow().setVisibility(View.VISIBLE);
                            dialog.getCbShouldNotShow().setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                                @Override
                                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                    // A ticked box means do not show again, so the stored flag is
                                    // the inverse of the box.
                                    Account.inst().setNearbyDialogShouldShow(!isChecked);
                                }
                            });
                            dialog.show();
                            //记录弹出时间
                            Account.inst().setLastNearbyDialogTime(System.currentTimeMillis());
                        }
                    }
                }
                // Reached for every answer that is not stale, whatever the code, so the footer and
                // the refresh indicator are released after each one.
                mAlvNearby.stopLoadMore();
                getBaseActivity().hideRefreshIndicator();
            }
        }, NearbyResponse.class, sex, sameFactory, sameHometown, mPage);
    }

    @OnItemClick(R.id.alv_nearby)
    public void onAlvNearbyItemClicked(int position) {
        // The clicked position indexes the current adapter's list. The user's viewId string is
        // parsed to an int for the profile screen, so a non-numeric id throws
        // NumberFormatException.
        NearbyUser user = mNearbyAdapter.getItem(position);
        ProfileFragment.start(getActivity(), Integer.parseInt(user.viewId), user.userName);
    }

    /**
     * Keeps the list it was given rather than a copy, so add() appends to the list that came with
     * page 1 and then refreshes the rows.
     */
    private static class NearbyAdapter extends BaseAdapter {
        private List<NearbyUser> mUsers;

        public NearbyAdapter(List<NearbyUser> users) {
            mUsers = users;
        }

        public void add(List<NearbyUser> users) {
            mUsers.addAll(users);
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return mUsers.size();
        }

        @Override
        public NearbyUser getItem(int position) {
            return mUsers.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Ids are just positions, so they do not stay tied to one user across reloads.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder vh;
            // A new row is inflated and its holder stored as the tag only when there is no
            // recycled view to reuse.
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_nearby_user, parent, false);
                vh = new ViewHolder(convertView);
                convertView.setTag(vh);
            } else {
                vh = (ViewHolder) convertView.getTag();
            }
            // the first row leaves room for the top bar
            if (position == 0) {
                convertView.setPadding(0, convertView.getResources().getDimensionPixelSize(R.dimen.activity_top_bar_height), 0, 0);
            } else {
                // Recycled rows need the padding cleared, or a view that was once row 0 would keep
                // the gap at another position.
                convertView.setPadding(0, 0, 0, 0);
            }
            vh.setData(getItem(position));
            return convertView;
        }
    }

    @Subscribe
    public void onHometownUpdateEvent(HometownUpdatedEvent event) {
        // Each profile event only flags a reload, and the reload runs on the next onResume or
        // unhide, so a hidden fragment makes no request.
        mShouldRefresh = true;
    }

    @Subscribe
    public void onPortraitUpdatedEvent(PortraitUpdatedEvent event) {
        mShouldRefresh = true;
    }

    @Subscribe
    public void onCurrentCirclenameUpdatedEvent(CurrentCircleNameUpdatedEvent event) {
        mShouldRefresh = true;
    }

    @Subscribe
    public void onNameUpdatedEvent(NameUpdatedEvent event) {
        mShouldRefresh = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // A hidden fragment keeps the flag, and onHiddenChanged reloads once it is shown.
        if (mShouldRefresh && !isHidden()) {
            mShouldRefresh = false;
            mPage = 1;
            request();
        }
    }

    /**
     * This hook and the two below are left empty, so these top-bar events do nothing here.
     */
    @Override
    protected void onTitleClicked() {

    }

    @Override
    protected void onActionLeftClicked() {

    }

    @Override
    protected void onActionOverflowClicked() {

    }
}
