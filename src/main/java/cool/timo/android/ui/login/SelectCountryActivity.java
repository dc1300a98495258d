/*
 * Lets the user pick a country from a list and hands the choice back to the caller through the
 * activity result. start sends the current country in a "data" extra through an
 * ActivityResultLauncher. onCreate builds the title and fetches the list from the CountryHelper
 * singleton, and initRecyclerView passes both the list and the current country to
 * SelectCountryAdapter. A click returns RESULT_OK with the chosen country under the same "data"
 * key.
 */
package cool.timo.android.ui.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.activity.result.ActivityResultLauncher;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gyf.immersionbar.ImmersionBar;

import cool.timo.android.R;
import cool.timo.android.inner.base.BaseActivity;
import cool.timo.android.inner.utils.CountryHelper;
import cool.timo.android.inner.view.TitleView;
import cool.timo.android.repository.model.Country;
import cool.timo.android.ui.login.adapter.SelectCountryAdapter;

import java.util.List;

public class SelectCountryActivity extends BaseActivity {
    private TitleView mTitleView;
    private RecyclerView mRecyclerView;
    private SelectCountryAdapter mSelectCountryAdapter;

    /**
     * The caller's launcher receives the result, so the caller must register it before this is
     * called.
     */
    public static void start(Context context, ActivityResultLauncher<Intent> activityResultLauncher, Country selectCountry) {
        Intent intent = new Intent(context, SelectCountryActivity.class);
        intent.putExtra("data", selectCountry);
        activityResultLauncher.launch(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_country);
        mTitleView = findViewById(R.id.titleView);
        mRecyclerView = findViewById(R.id.rv_select_country_activity);
        mTitleView.init(this, getString(R.string.select_country_title));
        getAllCountry();
    }

    public void getAllCountry() {
        List<Country> list = CountryHelper.getInstance().getCountryList();
        initRecyclerView(list);
    }

    public void initRecyclerView(List<Country> list) {
        // A null or empty list leaves the RecyclerView with no adapter, so the screen shows only
        // the title.
        if (mRecyclerView != null && list != null && !list.isEmpty()) {
            // The current country may be null; the adapter then highlights no row.
            Country selectCountry = (Country) getIntent().getParcelableExtra("data");
            LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
            mRecyclerView.setLayoutManager(layoutManager);
            mSelectCountryAdapter = new SelectCountryAdapter(selectCountry);
            mSelectCountryAdapter.setDataSilently(list);
            mRecyclerView.setAdapter(mSelectCountryAdapter);
            // Set after setAdapter but before the first layout creates any holders, which copy the
            // listener when they are built.
            mSelectCountryAdapter.setOnItemClickListener(new SelectCountryAdapter.OnItemClickListener() {
                @Override
                public void onItemClicked(Country country, int position) {
                    Intent i = new Intent();
                    i.putExtra("data", country);
                    setResult(RESULT_OK, i);
                    SelectCountryActivity.this.finish();
                }
            });
        }
    }

    @Override
    public void updateStatusBar() {
        // Makes the status bar transparent, and titleBar adjusts the title view so it sits below
        // the status bar.
        ImmersionBar.with(this)
                .transparentStatusBar()
                .titleBar(R.id.titleView)
                .init();
    }
}
