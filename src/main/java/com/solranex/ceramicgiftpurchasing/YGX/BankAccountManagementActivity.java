/*
 * Shows three account tabs in a swipeable pager, each holding an AccountJiaoYiFragment. The titles
 * in strings are the only input: the adapter reads them for the tab labels and passes each one to
 * getFragment, which turns it into the fragment's type code, so adding or reordering a title
 * changes both the tab and its page.
 */
package com.solranex.ceramicgiftpurchasing.YGX;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.solranex.ceramicgiftpurchasing.R;
import com.solranex.ceramicgiftpurchasing.YGX.fragment.AccountJiaoYiFragment;
import com.solranex.ceramicgiftpurchasing.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class BankAccountManagementActivity extends BaseActivity {
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private TabFragmentAdapter tabFragmentAdapter;
    private View include;
    private List<String> strings = new ArrayList<>();
    public boolean isBaozhangjin = false;
    List<String> titles = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bank_account_management);
        initView();
    }

    @Override
    protected void initView() {
        super.initView();
        tv_title.setText("账户管理");
        tabLayout = (TabLayout) findViewById(R.id.tabLayout);
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        include = findViewById(R.id.include);
        strings.add("交易账户");
        strings.add("个人交易账户");
        strings.add("保证金账户");
        // With three pages, a limit of two keeps every page alive once it is created, so switching
        // tabs does not rebuild fragments.
        viewPager.setOffscreenPageLimit(2);
        // The adapter holds the same list just filled above, so the order of the adds is the tab
        // order.
        tabFragmentAdapter = new TabFragmentAdapter(strings, getSupportFragmentManager());
        viewPager.setAdapter(tabFragmentAdapter);
        tabLayout.setupWithViewPager(viewPager);
    }

    /**
     * Maps a trimmed title to a type code: "交易账户" gives "1", "保证金账户" gives "2", and any other
     * title, such as "个人交易账户", falls through to "4".
     */
    private Fragment getFragment(String string) {
        Fragment fragment = null;
        string = string.trim();
        if (string.equals("交易账户")) {
            fragment = AccountJiaoYiFragment.newInstance("1", "");
        } else if (string.equals("保证金账户")) {
            fragment = AccountJiaoYiFragment.newInstance("2", "");
        } else {
            fragment = AccountJiaoYiFragment.newInstance("4", "");//个人账户
        }
        return fragment;
    }

    //adapter
    public class TabFragmentAdapter extends FragmentPagerAdapter {
        private List<String> strings;

        public TabFragmentAdapter(List<String> strings, FragmentManager fm) {
            super(fm);
            this.strings = strings;
        }

        /**
         * FragmentPagerAdapter calls this only when the fragment manager does not already hold a
         * fragment for this position.
         */
        @Override
        public Fragment getItem(int position) {
            //创建要显示的Fragment
            return getFragment(strings.get(position));
        }

        @Override
        public int getCount() {
            return strings.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return strings.get(position);
        }
    }
}
