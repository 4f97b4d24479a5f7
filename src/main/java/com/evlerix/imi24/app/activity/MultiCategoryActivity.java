/*
 * Shows one level of a category tree as a list and opens either the next level or, for a leaf,
 * MainActivity with the chosen item. The items, parent id, ad list and limit arrive as intent
 * extras, and all but the items are passed on unchanged. Before each opening, this activity is
 * pushed onto the shared MainActivity.categoryStack under the clicked item's id, after removing
 * older entries with that id, and back removes them again. Back key handling depends on
 * closeAppOnBack and the custom theme setting.
 */
package com.evlerix.imi24.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evlerix.imi24.app.model.AdItem;
import com.evlerix.imi24.app.model.ShopMenuItem;
import com.evlerix.imi24.app.utils.ApplicationIndividual;
import com.evlerix.imi24.app.utils.AppUtils;
import com.evlerix.imi24.app.utils.SettingsStore;
import com.evlerix.indiv.zarin.catering.R;

import java.io.Serializable;
import java.util.ArrayList;

import app.adapter.CategoryAdapter;

public class MultiCategoryActivity extends BaseActivity implements CategoryAdapter.CategoryClickListener {
    private int maxCount;
    private ArrayList<AdItem> ads;
    private ArrayList<ShopMenuItem> categories = new ArrayList<>();
    /**
     * -1 means no parent id was passed; any other value makes init open the first category at
     * once.
     */
    int parentId = -1;
    private RecyclerView recyclerView;
    private FrameLayout frameProgress;
    public ProgressBar progressBar;
    /**
     * When true, opening a child level starts a fresh categoryStack instead of adding to the
     * existing one.
     */
    public Boolean clearStack = false;
    public boolean closeAppOnBack;
    /**
     * Event time of the last back press that showed the hint; it starts at 0, so the first press
     * shows the hint.
     */
    public long lastBackPressTime;
    public String categoryTitle = "";
    /**
     * Set on each click to the clicked item's id; stack entries are matched on this value.
     */
    public int categoryId = 0;
    AppCompatImageView backButton;

    private void setupBackButton() {

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MultiCategoryActivity.this.onBackPressed();
            }
        });
    }

    private void init() {

        Bundle b = getIntent().getExtras();
        if (b != null) {
            // With no extras, categories stays as it is and maxCount stays 0, and the null check
            // below covers a missing list.
            categories = b.getParcelableArrayList("q23");
            parentId = b.getInt("m1", -1);
            clearStack = b.getBoolean("q24", false);
            closeAppOnBack = b.getBoolean("p01", false);
            ads = (ArrayList<AdItem>) b.getSerializable("imads");
            maxCount = b.getInt("q15", 10000);
        }
        if (categories == null) {
            categories = new ArrayList<>();
        }

        // onBackPressed and onKeyDown read this flag to choose the back behaviour.
        useCustomTheme = AppUtils.toBoolean(prefs.getSetting(SettingsStore.SettingKey.SETTING, "q67", "false"));
        setupHomeToolbar(null, true);
        recyclerView = findViewById(R.id.amc_recycle_view_multi_category);
        backButton = findViewById(R.id.action_bar_img_right);
        frameProgress = findViewById(R.id.frame_progress);
        progressBar = findViewById(R.id.progress);

        recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        recyclerView.setAdapter(new CategoryAdapter(this, categories, this, null));

        // With items present, the loading overlay is hidden; with a parent id given, the first
        // item is opened at once, which starts another screen from inside onCreate.
        if (AppUtils.isNotEmpty(categories)) {
            AppUtils.hideLoading(MultiCategoryActivity.this, frameProgress, progressBar);
            if (parentId!=-1)
                onItemClick(categories.get(0), 0);
        }
    }

    /**
     * Items with children open another MultiCategoryActivity for them, and leaves open
     * MainActivity with the item; either way this activity is first recorded in categoryStack.
     */
    @Override
    public void onItemClick(ShopMenuItem item, int position) {

        if (item.getChildren() != null && AppUtils.isNotEmpty(item.getChildren())) {

            Intent intent = new Intent(this, MultiCategoryActivity.class);
            intent.putExtra("q23", item.getChildren());
            intent.putExtra("m1", parentId);
            intent.putExtra("imads", ads);
            intent.putExtra("q15", maxCount);
            categoryTitle = item.getItemName();
            categoryId = item.getItemId();
            // clearStack is honoured only on this branch; the leaf branch keeps any non-empty
            // stack.
            if (!AppUtils.isNotEmpty(MainActivity.categoryStack) || clearStack) {
                MainActivity.categoryStack = new ArrayList<>();
            }

            // Walks backwards so that removing an index does not skip the entry after it; with the
            // add below, exactly one entry remains for this category id.
            for (int i = MainActivity.categoryStack.size() - 1; i >= 0; i--){
                if(MainActivity.categoryStack.get(i).categoryId==categoryId) {
                    MainActivity.categoryStack.remove(i);
                }
            }

            MainActivity.categoryStack.add(this);

            startActivity(intent);

        } else {
            Intent intent = new Intent(this, MainActivity.class);
            intent.putExtra("m1", parentId);
            // The cast picks the Serializable overload of putExtra for the item.
            intent.putExtra("q23", (Serializable) item);
            intent.putExtra("imads", ads);
            intent.putExtra("q15", maxCount);
            categoryTitle = item.getItemName();
            categoryId = item.getItemId();

            if (!AppUtils.isNotEmpty(MainActivity.categoryStack)) {
                MainActivity.categoryStack = new ArrayList<>();
            }

            for (int i = MainActivity.categoryStack.size() - 1; i >= 0; i--){
                if(MainActivity.categoryStack.get(i).categoryId==categoryId) {
                    MainActivity.categoryStack.remove(i);
                }
            }

            MainActivity.categoryStack.add(this);

            startActivity(intent);
        }
    }

    /**
     * Builds a back key-down event with the current uptime as its down time and hands it to
     * onKeyDown, so the double-press check runs.
     */
    public void ClickOnBack(View v) {

        KeyEvent kEvent = new KeyEvent(SystemClock.uptimeMillis(), v.getDrawingTime(), KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK, 1);

        onKeyDown(KeyEvent.KEYCODE_BACK, kEvent);

    }

    @Override
    public void onBackPressed() {

        // Stores q21 as true in the settings before the default back handling finishes this
        // screen.
        prefs.setSetting(SettingsStore.SettingKey.SETTING, "q21", Boolean.toString(true));
        super.onBackPressed();
        // Both branches run the same closeAppOnBack check; only the stack cleanup needs a
        // non-empty stack.
        if (AppUtils.isNotEmpty(MainActivity.categoryStack)) {

            for (int i = MainActivity.categoryStack.size() - 1; i >= 0; i--){
                if(MainActivity.categoryStack.get(i).categoryId==categoryId) {
                    MainActivity.categoryStack.remove(i);
                }
            }

            if (!useCustomTheme && closeAppOnBack) {
                ClickOnBack(backButton);
            }
        } else {

            if (!useCustomTheme && closeAppOnBack) {
                ClickOnBack(backButton);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_multi_category);
        init();
        setupBackButton();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only back key-downs are handled here; every other key goes to the default handler.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {

            if (!useCustomTheme && closeAppOnBack) {

                // a second back press within two seconds closes the app
                if (event.getDownTime() - lastBackPressTime >= 2000 && !useCustomTheme) {

                    AppUtils.showSnackbar(this, getString(R.string.doubleClick), 0);
                    lastBackPressTime = event.getEventTime();

                } else {
                    finishAffinity();
                }

            } else {

                // Without closeAppOnBack, or with the custom theme on, the key goes to
                // onBackPressed; true is returned either way to mark the key as consumed.
                onBackPressed();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Checked on each resume, so a notification held by ApplicationIndividual is shown
        // whenever this screen comes back to the front while hasNewNotification is false.
        if (ApplicationIndividual.lastNotification != null && !ApplicationIndividual.hasNewNotification) {
            showNotificationDialog();
        }
    }
}
