/*
 * Shows one product's detail screen. It has an image slider, tabs for description, downloads,
 * properties and comments, option groups whose checked options raise the price, and cart controls
 * whose layout depends on a configured button type. onCreate runs init, then either builds the
 * screen from productState (setupContent, then bindClickListeners) or fetches the product with
 * loadProduct, which hands the reply to ProductInfoLoadCallback. Option taps arrive through
 * onValueSelected and onOptionSelected, which rebuild selectedOptions and extraPrice.
 * updatePriceViews and refreshCartState then re-read the cart quantity for that exact option
 * combination from CartDatabase. Returning from the cart screen and pressing back both push the
 * final count outward.
 */
package com.evlerix.imi24.app.activity;

import android.animation.LayoutTransition;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.Base64;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.view.ViewCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.daimajia.slider.library.Indicators.PagerIndicator;
import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.Tricks.ViewPagerEx;
import com.google.android.material.appbar.AppBarLayout;
import com.google.common.collect.Collections2;
import com.google.common.collect.Lists;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.evlerix.imi24.app.ImageSlider.FullScreenViewActivity;
import com.evlerix.imi24.app.model.AddressParts;
import com.evlerix.imi24.app.model.CartRequest;
import com.evlerix.imi24.app.model.CountryItem;
import com.evlerix.imi24.app.model.EncryptedRequest;
import com.evlerix.imi24.app.model.GalleryItem;
import com.evlerix.imi24.app.model.Item;
import com.evlerix.imi24.app.model.OptionItem;
import com.evlerix.imi24.app.model.OrderContext;
import com.evlerix.imi24.app.model.OrderRequest2;
import com.evlerix.imi24.app.model.ProductModel;
import com.evlerix.imi24.app.model.PropertyGroup;
import com.evlerix.imi24.app.utils.AppUtils;
import com.evlerix.imi24.app.utils.ApplicationIndividual;
import com.evlerix.imi24.app.utils.CartDatabase;
import com.evlerix.imi24.app.utils.SettingsStore;
import com.evlerix.imi24.app.utils.SettingsStore.SettingKey;
import com.evlerix.indiv.zarin.catering.R;
import com.willy.ratingbar.RotationRatingBar;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import app.adapter.PropertyAdapter;
import app.adapter.SuggestionAdapter2;
import ir.mirrajabi.searchdialog.core.BaseSearchDialogCompat;
import ir.mirrajabi.searchdialog.core.SearchResultListener;
import ir.mirrajabi.searchdialog.SimpleSearchDialogCompat;
import crypto.Cipher;
import crypto.CipherKeys;
import fragments.CommentFragment;
import fragments.DescriptionFragment;
import app.address.ProductPagerFragment;
import fragments.PropertiesFragment;
import app.address.SingleProductFragment;
import app.address.TabDownloadFragment;
import app.geocoding.GeocodingClient;
import com.google.common.base.Predicate;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.SliderTypes.DefaultSliderView;

/**
 * As the slider click listener it opens the full-screen gallery. As the property value listener it
 * receives option taps from PropertyAdapter. prefs and setupHomeToolbar are used without being
 * declared here, so they are inherited.
 */
public class ProductInfoActivity2 extends BaseActivity implements BaseSliderView.OnSliderClickListener, PropertyAdapter.OnPropertyValueListener {
    /**
     * Static flag read by onResume, which clears it before reloading so each set causes exactly
     * one reload. onCreate resets it to false so a value left over from an earlier instance does
     * not trigger a reload at first resume.
     */
    public static Boolean refreshOnResume = false;
    /**
     * Set by every handler that writes the cart and by onActivityResult. onBackPressed reads it to
     * decide whether to push the new count to the product lists or return the state to the caller;
     * when false, back behaves normally.
     */
    public Boolean cartChanged = false;
    public ArrayList<AddressParts> tabItems;
    public ArrayList<PropertyGroup> propertyGroups;
    /**
     * Holds the product plus its related services and downloads. onCreate builds the screen
     * directly only when this is already non-null with a non-zero product id. refreshCartState
     * replaces a null value with an empty placeholder before using it.
     */
    public OrderContext productState;
    /**
     * The price after discount of base price plus extraPrice. updatePriceViews recomputes it on
     * every option change.
     */
    public double totalPrice = 0;
    /**
     * Read from the launch extras, default -1. It is handed back to the caller together with
     * productState when back is pressed with no productId.
     */
    public int positionIndex = -1;
    /**
     * -1 means no id was passed. In that case onCreate finishes unless productState is already
     * set, and onBackPressed returns a result instead of updating MainActivity.categories.
     */
    public int productId = -1;
    AppUtils.ContactDialog contactDialog;
    TextView invitationButton;
    LinearLayout relatedServicesLayout;
    RecyclerView relatedServicesRecycler;
    TextView buttonViewCart;
    TextView foodPriceText;
    TextView discountPriceText;
    TextView counterText;
    TextView counterTextProduct;
    TextView notAvailableText;
    TextView selectProductText;
    AppCompatImageView rightActionImage;
    AppCompatImageView leftActionImage;
    AppCompatImageView minusImage;
    AppCompatImageView plusImage;
    AppCompatImageView deleteImage;
    AppBarLayout appBarLayout;
    LinearLayout timeToReadyLayout;
    View rateView;
    View viewMinusPlus;
    View viewOnImage;
    View coordinatorLayout;
    View frameBothBtns;
    View viewPlus;
    View viewDelete;
    LinearLayout linearPlusMinus;
    LinearLayout linearSliderDescription;
    FrameLayout progressFrame;
    FrameLayout frame_progress_view;
    FrameLayout frameAddToCart;
    FrameLayout btnSelectProduct;
    LinearLayout vi_ll_go_shopping_cart;
    LinearLayout countShoppingCartLayout;
    TextView productNameText;
    TextView moreDescriptionText;
    RotationRatingBar ratingBar;
    TextView textFinalOrder;
    TextView descriptionSlider;
    TextView addToCartButton;
    TextView txtUnitSentence;
    private SliderLayout sliderShow;
    SmartTabLayout smartTabLayout;
    ViewPager viewPager;
    RecyclerView recyclerView;
    ProgressBar progressBar;
    ProgressBar progressView;
    ViewPagerEx.OnPageChangeListener sliderListener;
    String imageBaseUrl;
    /**
     * Name of an AppUtils.FieldType read from settings, defaulting to BTN_TXT. setupContent
     * overwrites it with REQEST for inquiry products. It selects what the add button does, how
     * updateButtonVisibility lays out the controls, and how onActivityResult restores them.
     */
    String buttonType;
    /**
     * Custom text for the add button. When blank, the string resource label is used instead, both
     * in init and when the cart entry is removed.
     */
    String addToCartLabel;
    /**
     * Created in init and, if still null, recreated in setupContent and onActivityResult. Each use
     * opens the database, performs one operation and closes it again in the same handler.
     */
    private CartDatabase cartHelper;
    private Boolean shouldFinish;
    /**
     * Loaded in onCreate from the active countries in CartDatabase. The request dialog uses it to
     * prefill when exactly one country exists and to match typed dial codes.
     */
    private ArrayList<CountryItem> countryList;
    /**
     * The three selection fields are set together, either from the single-country prefill or from
     * a dial-code match, and are reset together when the typed code matches nothing. Only
     * selectedCountryId is sent by submitRequest.
     */
    private int selectedCountryId = 0;
    private int selectedDialCode = 0;
    private String selectedCountryCode = "";
    private View.OnClickListener commentClickListener;
    /**
     * Created with the no-argument constructor, so it posts to the looper of the thread that
     * constructs the activity. Both the initial collapse and restartCartHideTimer go through it.
     */
    private Handler hideCartHandler = new Handler();
    /**
     * Created only when buttonType is NUMERIC. When the product is in the cart it hides the large
     * add frame and shows the small counter bubble instead.
     */
    private Runnable hideCartRunnable;
    private int imageHeight = 0;
    private int plusMinusMargin = 0;
    private int actionBarHeight = 0;
    private int statusBarHeight = 0;
    /**
     * Derived in init as image height minus action bar height minus status bar height. For
     * example, 250 − 56 − 24 = 170 pixels.
     */
    private int contentHeight;
    /**
     * Sum of the prices of all checked options. onOptionSelected and initOptionDefaults reset it
     * to 0 and rebuild it through addOptionIfChecked, so it never accumulates across taps.
     */
    double extraPrice = 0;
    /**
     * Name of the ProductTab to open first. When extras are present but the key is missing it
     * defaults to DESCRIPTIONS; selectInitialTab maps it to a page index.
     */
    String initialSection = "";
    /**
     * One Item for each checked option. It is passed to every CartDatabase call, so a cart row is
     * identified by product plus option combination, and a different combination reads a different
     * quantity.
     */
    ArrayList<Item> selectedOptions = new ArrayList<>();
    /**
     * Taken from settings in init. It controls the rating view and whether a comments tab is added
     * in setupContent.
     */
    boolean commentsEnabled;

    /**
     * Attaches every cart control handler and sets the toolbar title. All handlers read
     * productState, so onCreate calls this only after setupContent has built the screen from it.
     */
    final void bindClickListeners() {
        // Tapping the count opens a dialog for typing an exact quantity. The dialog receives the
        // unit sentence, the capacity and the remaining capacity so it can show them.
        counterText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                /////////////////////show counter menu
                final AppUtils.IncreaseCountDialog countDialog = new AppUtils.IncreaseCountDialog(ProductInfoActivity2.this, getString(R.string.enter_the_number), getString(R.string.count), productState.getProduct().getUnitSentence(), productState.getProduct().getCapacity(), productState.getProduct().getCapacityRemain());
                countDialog.setConfirmListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Blank input only sets an error, and the dialog stays open for another
                        // try.
                        if (AppUtils.isNotBlank(countDialog.countInput.getText().toString().trim())) {
                            String count = countDialog.countInput.getText().toString().trim();
                            // A capacity of 0 disables this check. Otherwise input above capacity
                            // is rejected and the field is reset to the capacity; for example,
                            // capacity 5 and input 8 leaves 5 in the field, not saved until
                            // confirmed again. Integer.parseInt throws NumberFormatException for
                            // non-numeric input.
                            if (productState.getProduct().getCapacity() != 0 && Integer.parseInt(count) > productState.getProduct().getCapacity()) {
                                countDialog.countInput.setError(String.format(AppUtils.currentLocale(ProductInfoActivity2.this), getString(R.string.unfortunately_we_are_not_able_to_provide_more), String.valueOf(productState.getProduct().getCapacity())));

                                countDialog.countInput.setText(String.valueOf(productState.getProduct().getCapacity()));
                            } else if (!(productState.getProduct().getCapacityRemain() == -1) && Integer.parseInt(count) > productState.getProduct().getCapacityRemain()) {
                                // A remaining capacity of -1 skips this check. A larger request is
                                // replaced with what remains, again without saving until the next
                                // confirm.
                                countDialog.countInput.setError(getString(R.string.unfortunately_no_more_numbers_are_available));
                                countDialog.countInput.setText(String.valueOf(productState.getProduct().getCapacityRemain()));
                            } else {

                                // The layout follows the typed count: 0 shows the add button, 1
                                // shows the stepper with a delete icon in place of minus, and
                                // anything higher shows the minus icon.
                                if (Integer.parseInt(count) == 0) {
                                    linearPlusMinus.setVisibility(View.GONE);
                                    addToCartButton.setVisibility(View.VISIBLE);
                                } else if (Integer.parseInt(count) == 1) {

                                    addToCartButton.setVisibility(View.GONE);
                                    linearPlusMinus.setVisibility(View.VISIBLE);
                                    deleteImage.setVisibility(View.VISIBLE);
                                    minusImage.setVisibility(View.GONE);

                                } else {

                                    addToCartButton.setVisibility(View.GONE);
                                    linearPlusMinus.setVisibility(View.VISIBLE);
                                    deleteImage.setVisibility(View.GONE);
                                    minusImage.setVisibility(View.VISIBLE);
                                }
                                counterText.setText(count);
                                counterTextProduct.setText(count);
                                // The model count is set before updateCartItemFromSource so the
                                // row matched by productState and selectedOptions receives the new
                                // quantity. The dialog is dismissed only after a successful save.
                                cartHelper.openWritable();
                                productState.getProduct().setCount(Integer.valueOf(count));

                                cartHelper.updateCartItemFromSource(productState, selectedOptions);

                                cartChanged = true;
                                cartHelper.close();
                                countDialog.dialog.dismiss();
                            }
                        } else {
                            countDialog.countInput.setError(getString(R.string.plz_insert_your_count));
                        }
                    }
                });

            }
        });


        // Tapping the small counter bubble brings back the full cart controls and restarts the
        // 3-second timer that collapses them again.
        counterTextProduct.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                frameAddToCart.setVisibility(View.VISIBLE);
                countShoppingCartLayout.setVisibility(View.GONE);
                restartCartHideTimer();
            }
        });

        // Both this and the final-order text go through openCartOrLogin, so an anonymous user is
        // sent to login instead of the cart.
        vi_ll_go_shopping_cart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openCartOrLogin();
            }
        });


        textFinalOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openCartOrLogin();
            }
        });


        selectProductText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


            }
        });


        // Removes the cart row for this product and option combination, resets the count to 0, and
        // restores the add button with the custom label if one is configured, otherwise the
        // resource label.
        viewDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cartHelper.openWritable();
                cartHelper.deleteCartItemFromSource(productState, selectedOptions);
                productState.getProduct().setCount(0);
                btnSelectProduct.setVisibility(View.GONE);
                addToCartButton.setVisibility(View.VISIBLE);
                cartChanged = true;
                cartHelper.close();

                frameAddToCart.setVisibility(View.VISIBLE);
                textFinalOrder.setVisibility(View.GONE);
                if (AppUtils.isNotBlank(addToCartLabel))
                    addToCartButton.setText(addToCartLabel);
                else
                    addToCartButton.setText(getString(R.string.add_shopping_cart));
            }
        });


        // Does nothing at 0. Going from 1 to 0 deletes the row and returns to the add button.
        // Reaching 1 swaps minus for delete. Higher counts just update the row; for example, 3
        // becomes 2 with minus still shown.
        viewMinusPlus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int count = productState.getProduct().getCount();
                if (count == 0) return;
                count--;
                productState.getProduct().setCount(count);
                // Opened once before the branch so the delete and update paths share a single open
                // and close pair.
                cartHelper.openWritable();
                if (count == 0) {
                    cartHelper.deleteCartItemFromSource(productState, selectedOptions);
                    linearPlusMinus.setVisibility(View.GONE);
                    addToCartButton.setVisibility(View.VISIBLE);
                } else if (count == 1) {
                    linearPlusMinus.setVisibility(View.VISIBLE);
                    addToCartButton.setVisibility(View.GONE);
                    deleteImage.setVisibility(View.VISIBLE);
                    minusImage.setVisibility(View.GONE);
                    cartHelper.updateCartItemFromSource(productState, selectedOptions);
                } else {
                    deleteImage.setVisibility(View.GONE);
                    minusImage.setVisibility(View.VISIBLE);
                    cartHelper.updateCartItemFromSource(productState, selectedOptions);
                }
                counterText.setText(AppUtils.toEnglishDigitsWithContext(count, ProductInfoActivity2.this));
                counterTextProduct.setText(AppUtils.toEnglishDigitsWithContext(count, ProductInfoActivity2.this));

                cartChanged = true;

                cartHelper.close();
                restartCartHideTimer();
            }
        });


        // Increments only when validateCapacity returns false for the current count; otherwise
        // nothing changes. Reaching 1 shows the delete icon, and higher counts show minus and
        // update the stored row.
        viewPlus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int count = productState.getProduct().getCount();


                if (!AppUtils.validateCapacity(productState.getProduct(), productState.getProduct().getCount(), v.getContext())) {
                    count++;
                    productState.getProduct().setCount(count);
                    cartHelper.openWritable();
                    if (count == 1) {
                        minusImage.setVisibility(View.VISIBLE);
                        viewMinusPlus.setVisibility(View.VISIBLE);
                        counterText.setVisibility(View.VISIBLE);
                        deleteImage.setVisibility(View.VISIBLE);
                        minusImage.setVisibility(View.GONE);
                    } else {
                        deleteImage.setVisibility(View.GONE);
                        minusImage.setVisibility(View.VISIBLE);
                        cartHelper.updateCartItemFromSource(productState, selectedOptions);
                    }

                    counterText.setText(AppUtils.toEnglishDigitsWithContext(count, ProductInfoActivity2.this));
                    counterTextProduct.setText(AppUtils.toEnglishDigitsWithContext(count, ProductInfoActivity2.this));

                    cartChanged = true;
                    cartHelper.close();
                    restartCartHideTimer();
                }
            }
        });

        // Behaviour depends on buttonType. NUMERIC inserts the product with count 1 and shows the
        // stepper. BTN_TXT and BTN_SEL insert the product if it is not in the cart, then open the
        // cart or login. BTN_MULTI inserts once and reveals the final-order link. REQEST opens a
        // contact dialog and does not touch the cart.
        addToCartButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (buttonType.equals(AppUtils.FieldType.NUMERIC.name())) {

                    addToCartButton.setVisibility(View.GONE);
                    linearPlusMinus.setVisibility(View.VISIBLE);

                    counterText.setText(String.valueOf(1));
                    counterTextProduct.setText(String.valueOf(1));
                    deleteImage.setVisibility(View.VISIBLE);
                    minusImage.setVisibility(View.GONE);

                    cartHelper.openWritable();
                    productState.getProduct().setCount(1);
                    // The branch id is stored as a string in prefs, so Integer.valueOf throws
                    // NumberFormatException if it is not numeric.
                    cartHelper.insertCartItemFromSource(productState, Integer.valueOf(AppUtils.getBranchId(prefs)), selectedOptions);
                    cartHelper.close();
                    cartChanged = true;
                    restartCartHideTimer();
                } else if (buttonType.equals(AppUtils.FieldType.BTN_TXT.name()) || buttonType.equals(AppUtils.FieldType.BTN_SEL.name())) {
                    linearPlusMinus.setVisibility(View.GONE);


                    // Inserts only when the count is 0, so repeated taps do not create duplicate
                    // rows. When the product is already in the cart, the add frame is swapped for
                    // the select-product frame instead.
                    if (productState.getProduct().getCount() == 0) {
                        addToCartButton.setVisibility(View.VISIBLE);
                        frameAddToCart.setBackgroundResource(R.drawable.bg_btn_shopping_cart);
                        cartHelper.openWritable();
                        productState.getProduct().setCount(1);
                        cartHelper.insertCartItemFromSource(productState, Integer.valueOf(AppUtils.getBranchId(prefs)), selectedOptions);
                        cartHelper.close();

                        cartChanged = true;
                    } else {
                        frameAddToCart.setVisibility(View.GONE);
                        btnSelectProduct.setVisibility(View.VISIBLE);

                    }


                    // Request code 1002 routes the cart screen's return into onActivityResult. The
                    // login screen is started without a result, so nothing is refreshed from it.
                    if (AppUtils.isLoggedIn(prefs)) {
                        Intent intent = new Intent(ProductInfoActivity2.this, ShoppingCartActivity.class);
                        ProductInfoActivity2.this.startActivityForResult(intent, 1002);

                    } else {
                        Intent intent = new Intent(ProductInfoActivity2.this, LoginOrRegisterActivity.class);
                        intent.putExtra("", true);
                        startActivity(intent);
                    }


                } else if (buttonType.equals(AppUtils.FieldType.BTN_MULTI.name())) {
                    if (productState.getProduct().getCount() == 0) {
                        frameAddToCart.setVisibility(View.GONE);
                        btnSelectProduct.setVisibility(View.VISIBLE);
                        textFinalOrder.setVisibility(View.VISIBLE);
                        cartHelper.openWritable();
                        productState.getProduct().setCount(1);
                        cartHelper.insertCartItemFromSource(productState, Integer.valueOf(AppUtils.getBranchId(prefs)), selectedOptions);
                        cartHelper.close();

                        cartChanged = true;
                    } else {
                        frameAddToCart.setVisibility(View.GONE);
                        btnSelectProduct.setVisibility(View.VISIBLE);
                        textFinalOrder.setVisibility(View.VISIBLE);
                    }
                } else if (buttonType.equals(AppUtils.FieldType.REQEST.name())) {

                    // A new dialog is built on every tap. The country fields, picker and dial-code
                    // watcher are all wired to this instance, and showCountryPicker writes into
                    // whichever instance is current.
                    contactDialog = new AppUtils.ContactDialog(ProductInfoActivity2.this, R.layout.dialog_product_info, getString(R.string.send));

                    // With exactly one active country, its localized name, code and ids are filled
                    // in so the user does not have to pick one.
                    if (AppUtils.isNotEmpty(countryList) && countryList.size() == 1) {
                        contactDialog.countryInput.setText(countryList.get(0).getNames().get(ApplicationIndividual.language).getName());
                        contactDialog.dialCodeInput.setText(countryList.get(0).getCode());
                        selectedCountryId = countryList.get(0).getId();
                        selectedDialCode = countryList.get(0).getCountryCodeId();
                        selectedCountryCode = countryList.get(0).getCode();

                    }

                    contactDialog.setSecondButton(getString(R.string.cancel), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            contactDialog.dialog.dismiss();
                        }
                    });
                    if (AppUtils.isNotEmpty(countryList) && countryList.size() == 1) {
                        contactDialog.countryInput.setText(countryList.get(0).getNames().get(ApplicationIndividual.language).getName());
                        contactDialog.dialCodeInput.setText(countryList.get(0).getCode());

                    }

                    // Tapping the country field opens a searchable picker over the full country
                    // list.
                    contactDialog.countryInput.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showCountryPicker(countryList);
                        }
                    });

                    contactDialog.setSecondBackground(R.drawable.bg_dialog_btn1_product_info);
                    contactDialog.setClickBackground(R.drawable.bg_dialog_btn3_product_info);
                    // Each edit to the dial code is normalized to start with a plus sign and
                    // matched against the country codes. For example, typing 44 is looked up as
                    // +44. The first match wins; no match clears both the selection and the
                    // country name.
                    contactDialog.dialCodeInput.addTextChangedListener(new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                        }

                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {

                        }

                        @Override
                        public void afterTextChanged(Editable s) {
                            String code = s.toString();
                            if (!code.startsWith("+")) {
                                code = "+" + code;
                            }
                            final String finalCode = code;
                            // Guava's Collections2.filter returns a live filtered view, and
                            // Lists.newArrayList copies it into a concrete list before the first
                            // element is read.
                            List<CountryItem> result = Lists.newArrayList(Collections2.filter(countryList, new Predicate<CountryItem>() {
                                @Override
                                public boolean apply(CountryItem obj) {
                                    return obj.getCode() != null && obj.getCode().equals(finalCode);
                                }
                            }));
                            if (AppUtils.isNotEmpty(result)) {
                                CountryItem country = result.get(0);
                                selectedCountryId = country.getId();
                                selectedDialCode = country.getCountryCodeId();
                                selectedCountryCode = country.getCode();
                                contactDialog.countryInput.setText(country.getNames().get(ApplicationIndividual.language).getName());
                            } else {
                                selectedCountryId = 0;
                                selectedDialCode = 0;
                                selectedCountryCode = "";
                                contactDialog.countryInput.setText("");
                            }

                        }
                    });
                    // Every check runs before the decision, so all invalid fields show their
                    // errors at once. Despite its name, cancel stays true only when all checks
                    // pass, and true means submit.
                    contactDialog.setClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            String phone = contactDialog.phoneInput.getText().toString().trim();
                            String description = contactDialog.descriptionInput.getText().toString().trim();
                            String email = contactDialog.emailInput.getText().toString().trim();
                            String name = contactDialog.nameInput.getText().toString().trim();

                            Boolean cancel = true;


                            // The phone number is required and must be 5 to 14 characters after
                            // trimming. For example, a 4-character or 15-character entry is
                            // rejected.
                            if (!AppUtils.isNotBlank(phone) || phone.length() < 5 || phone.length() >= 15) {

                                contactDialog.phoneInput.setError(getString(R.string.plz_enter_valid_number));
                                cancel = false;

                            }

                            // The description is optional and may be at most 499 characters.
                            if (AppUtils.isNotBlank(description) && description.length() > 499) {
                                contactDialog.descriptionInput.setError(getString(R.string.plz_enter_valid_description));
                                cancel = false;

                            }

                            // The email is optional and is validated only when something was
                            // typed.
                            if (AppUtils.isNotBlank(email)) {
                                if (!AppUtils.isValidEmail(email)) {
                                    contactDialog.emailInput.setError(getString(R.string.plz_enter_valid_email));
                                    cancel = false;
                                }
                            }


                            // The name is required and may be at most 30 characters.
                            if (!AppUtils.isNotBlank(name) || name.length() > 30) {
                                contactDialog.nameInput.setError(getString(R.string.plz_enter_valid_name));
                                cancel = false;

                            }
                            // The dialog is dismissed before sending. The outcome of the request
                            // is handled by the callback that submitRequest attaches.
                            if (cancel) {
                                contactDialog.dialog.dismiss();
                                submitRequest(ProductInfoActivity2.this, name, phone, email, description);

                            }
                        }
                    });
                }

            }
        });

        // The toolbar's image title is hidden and its text title shown. The name passes through
        // three replaceAll steps before display, while setupHomeToolbar still receives the
        // unmodified name.
        ImageView title = (ImageView) findViewById(R.id.toolbar_title);
        title.setVisibility(View.GONE);
        TextView title1 = (TextView) findViewById(R.id.toolbar_txt_title);
        title1.setVisibility(View.VISIBLE);
        if (AppUtils.isNotBlank(productState.getProduct().getName())) {
            String cleanTitle1 = productState.getProduct().getName().replaceAll("", " ");
            String cleanTitle2 = cleanTitle1.replaceAll("", " ").trim();
            cleanTitle2 = cleanTitle2.replaceAll("", " ");
            title1.setText(cleanTitle2);
        }
        setupHomeToolbar(productState.getProduct().getName(), true);
    }

    /**
     * The shown price is base price plus extraPrice. With a discount, the undiscounted sum is
     * struck through and the discounted total is shown beside it. For example, base 100 and
     * options 20 show 120 struck through next to AppUtils.discountPrice of 120. The total is
     * stored back on the product only in the discount branch.
     */
    private void updatePriceViews() {
        if (productState.getProduct().getDiscount() != 0) {
            totalPrice = AppUtils.discountPrice(productState.getProduct().getDiscount(), (productState.getProduct().getPrice() + extraPrice));
            productState.getProduct().setTotalPrice(totalPrice);
            foodPriceText.setText(String.format(AppUtils.currentLocale(this), getString(R.string.monetaryUnit_), AppUtils.formatPriceString(String.valueOf(productState.getProduct().getPrice() + extraPrice), this), AppUtils.getCurrencyUnit(prefs)));
            foodPriceText.setPaintFlags(foodPriceText.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            discountPriceText.setVisibility(View.VISIBLE);
            discountPriceText.setText(String.format(AppUtils.currentLocale(this), getString(R.string.monetaryUnit_), AppUtils.formatPriceString(String.valueOf(productState.getProduct().getTotalPrice()), this), AppUtils.getCurrencyUnit(prefs)));
        } else {
            totalPrice = AppUtils.discountPrice(productState.getProduct().getDiscount(), (productState.getProduct().getPrice() + extraPrice));
            // Resetting the paint flags to anti-alias alone removes any strike-through left from
            // an earlier discounted render.
            foodPriceText.setPaintFlags(Paint.ANTI_ALIAS_FLAG);
            foodPriceText.setText(String.format(AppUtils.currentLocale(this), getString(R.string.monetaryUnit_), AppUtils.formatPriceString(String.valueOf(productState.getProduct().getPrice() + extraPrice), this), AppUtils.getCurrencyUnit(prefs)));
            discountPriceText.setVisibility(View.GONE);
        }
        // The check uses only the base price, so a product with base price 0 hides its price line
        // even when checked options add a cost.
        if (productState.getProduct().getPrice() == 0) foodPriceText.setVisibility(View.GONE);
    }

    /**
     * Writes the picked country's title and code into the current contact dialog. Setting the
     * dial-code text fires its TextWatcher, which is what updates the selected country id, dial
     * code and code fields.
     */
    private void showCountryPicker(ArrayList<CountryItem> countries) {
        SimpleSearchDialogCompat<CountryItem> categoryDialog = new SimpleSearchDialogCompat<>(ProductInfoActivity2.this, getString(R.string.country), getString(R.string.type_your_country), null, countries, new SearchResultListener<CountryItem>() {
            @Override
            public void onSelected(BaseSearchDialogCompat dialog, CountryItem item, int position) {
                contactDialog.countryInput.setText(item.getTitle());
                contactDialog.dialCodeInput.setText(item.getCode());
                dialog.dismiss();
            }
        });

        categoryDialog.show();
        // Outside touches and back presses cannot close the picker, so it closes only when the
        // user selects a country.
        categoryDialog.setCanceledOnTouchOutside(false);
        categoryDialog.setCancelable(false);

    }

    /**
     * Reads the launch extras and settings and binds every view. It must run before any method
     * that touches views or cartHelper. Most controls start hidden until setupContent and
     * updateButtonVisibility reveal them.
     */
    private void init() {
        Bundle bundle = getIntent().getExtras();
        // Without extras the fields keep their defaults, and productId -1 then makes onCreate
        // finish unless productState is already set.
        if (bundle != null) {
            initialSection = bundle.getString("", AppUtils.ClickTarget.DESCRIPTIONS.name());
            positionIndex = bundle.getInt("", -1);
            productId = bundle.getInt("", -1);
        }
        SettingsStore settings = AppUtils.settingsOrDefault(this, null);
        buttonType = String.valueOf(settings.getSetting(SettingKey.SETTING, "", AppUtils.FieldType.BTN_TXT.name()));
        addToCartLabel = String.valueOf(settings.getSetting(SettingKey.SETTING, "", ""));
        foodPriceText = findViewById(R.id.afi_food_price);
        discountPriceText = findViewById(R.id.afi_food_price_with_discount);
        counterText = findViewById(R.id.afi_tv_counter);
        notAvailableText = findViewById(R.id.afi_tv_is_not_available);
        ratingBar = findViewById(R.id.afi_ratingBar_food_value);
        rightActionImage = findViewById(R.id.action_bar_img_right);
        leftActionImage = findViewById(R.id.action_bar_img_left);
        minusImage = findViewById(R.id.afi_minus_img);
        plusImage = findViewById(R.id.afi_plus_img);
        deleteImage = findViewById(R.id.afi_delete_img);
        appBarLayout = findViewById(R.id.afi_app_bar);
        timeToReadyLayout = findViewById(R.id.afi_lv_time_to_ready_food);

        viewPlus = findViewById(R.id.afi_plus_click);
        viewMinusPlus = findViewById(R.id.afi_minus_click);
        viewOnImage = findViewById(R.id.afi_view_on_the_image);
        rateView = findViewById(R.id.afi_ll_rate_view);
        progressBar = findViewById(R.id.progress);
        progressView = findViewById(R.id.progress_view);
        progressFrame = findViewById(R.id.frame_progress);
        frame_progress_view = findViewById(R.id.frame_progress_view);
        frameAddToCart = findViewById(R.id.afi_ff_btn_add_shopping_cart);
        linearPlusMinus = findViewById(R.id.afi_framme_plus_minus);
        txtUnitSentence = findViewById(R.id.afi_food_unit_sentence);
        addToCartButton = findViewById(R.id.afi_btn_add_shopping_cart);
        sliderShow = findViewById(R.id.afi_slider_product);
        buttonViewCart = findViewById(R.id.afi_view_shopping_cart);
        counterTextProduct = findViewById(R.id.afi_text_counter_product);
        vi_ll_go_shopping_cart = findViewById(R.id.afi_ll_go_shopping_cart);
        countShoppingCartLayout = findViewById(R.id.afi_ll_circle_count_shopping_cart);
        linearSliderDescription = findViewById(R.id.afi_ll_slider_description);
        btnSelectProduct = findViewById(R.id.afi_ff_btn_select_product);
        viewDelete = findViewById(R.id.afi_delete_click);
        textFinalOrder = findViewById(R.id.afi_final_order);
        productNameText = findViewById(R.id.afi_product_name);
        moreDescriptionText = findViewById(R.id.afi_tv_more_description_slider);
        frameBothBtns = findViewById(R.id.afi_frame_all_btns);
        coordinatorLayout = findViewById(R.id.afi_coordinator_all_views);
        descriptionSlider = findViewById(R.id.afi_tv_description_slider);
        viewPager = findViewById(R.id.afi_view_pager);
        smartTabLayout = findViewById(R.id.afi_tab_layout);
        recyclerView = findViewById(R.id.afi_recyclerView_Property);
        selectProductText = findViewById(R.id.afi_text_select_product);
        relatedServicesRecycler = findViewById(R.id.afi_recycler_relative_servicse);
        relatedServicesLayout = findViewById(R.id.afi_ll_all_item_relative_services);
        invitationButton = findViewById(R.id.afi_btn_invitation);
        // These controls start hidden. updateButtonVisibility reveals the right ones only when
        // productState reports a true status.
        addToCartButton.setVisibility(View.GONE);
        relatedServicesLayout.setVisibility(View.GONE);
        linearPlusMinus.setVisibility(View.GONE);
        btnSelectProduct.setVisibility(View.GONE);
        linearSliderDescription.setVisibility(View.GONE);
        frameBothBtns.setVisibility(View.GONE);
        coordinatorLayout.setVisibility(View.GONE);
        // getLayoutTransition returns null unless the layout gives linearPlusMinus a
        // LayoutTransition, so this line depends on that. It enables the animation when the
        // stepper appears.
        linearPlusMinus.getLayoutTransition().enableTransitionType(LayoutTransition.APPEARING);
        commentsEnabled = AppUtils.toBoolean(settings.getSetting(SettingKey.SETTING, "", "true"));

        if (commentsEnabled) {
            rateView.setVisibility(View.VISIBLE);
        } else {
            rateView.setVisibility(View.GONE);
        }
        // The second animation targets the same properties on the same view and takes over from
        // the first, so the minus icon ends at normal scale.
        float scaleFactorMinus = 0;
        minusImage.animate().scaleX(scaleFactorMinus).scaleY(scaleFactorMinus).setDuration(500).start();
        float scaleNormal = 1;
        minusImage.animate().scaleX(scaleNormal).scaleY(scaleNormal).setDuration(500).start();
        AppUtils.setClickNothing(progressFrame);
        cartHelper = new CartDatabase(this);

        // Exposed through getCommentClickListener. It opens CommentActivity with a flag for
        // whether comments exist and the productId taken from the extras.
        commentClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent commentIntent = new Intent(ProductInfoActivity2.this, CommentActivity.class);
                commentIntent.putExtra("", AppUtils.isNotEmpty(productState.getProduct().getComments()));
                commentIntent.putExtra("", productId);
                startActivity(commentIntent);
            }
        };
        moreDescriptionText.setText(getString(R.string.more));
        if (AppUtils.isNotBlank(addToCartLabel)) {
            addToCartButton.setText(addToCartLabel);
        } else {
            addToCartButton.setText(getString(R.string.add_shopping_cart));
        }

        imageBaseUrl = AppUtils.getBaseUrl();
        imageHeight = (int) getResources().getDimension(R.dimen.afi_image_food_height);
        plusMinusMargin = (int) getResources().getDimension(R.dimen.afi_mines_plus_margin);
        actionBarHeight = (int) getResources().getDimension(R.dimen.action_bar_height_size_in_food_detain);
        statusBarHeight = AppUtils.statusBarHeight(ProductInfoActivity2.this);
        contentHeight = imageHeight - actionBarHeight - statusBarHeight;
        // Loading is hidden here, and loadProduct and submitRequest show it again while their
        // requests are in flight.
        AppUtils.hideLoading(ProductInfoActivity2.this, progressFrame, progressBar);
    }

    /**
     * Builds an OrderRequest2 from the dialog input, serializes it, and encrypts it with a
     * per-device token key. It then encrypts the token itself under a second key and posts both
     * Base64 parts. ProductInfoRequestCallback receives the cipher, the token and the original
     * input.
     */
    final void submitRequest(final Context context, String name, String phone, String messenger, final String description) {
        // prefs may not be set yet when called, so one is created from the given context.
        if (prefs == null) prefs = new SettingsStore(context);
        AppUtils.showLoading(context, progressFrame, progressBar);
        // If building the keys throws, the stack trace is printed and the request continues with
        // null keys and apiKey left at its initial value.
        CipherKeys secureCredential = null;
        String apiKey = "";
        try {
            secureCredential = new CipherKeys();
            secureCredential.deriveKey("");
            apiKey = secureCredential.deriveKey("");
            secureCredential.deriveKey("");
            secureCredential.deriveKey("");
        } catch (Exception e) {
            e.printStackTrace();
        }
        Cipher aes = new Cipher(secureCredential);
        String devKey = AppUtils.generateToken(context);
        OrderRequest2 orderRequest = new OrderRequest2(prefs);
        orderRequest.setProductId(productId);
        orderRequest.setCountryId(selectedCountryId);
        // Integer.parseInt throws NumberFormatException if the stored branch id is not numeric,
        // before anything is sent.
        orderRequest.setBranchId(Integer.parseInt((AppUtils.getBranchId(prefs))));
        orderRequest.setName(name);
        orderRequest.setPhone(phone);
        orderRequest.setEmail(messenger);
        orderRequest.setDescription(description);

        String orderJson = AppUtils.gsonDateTime().toJson(orderRequest);
        aes.setKey(devKey);
        // The order is encrypted while the token key is set, and only then is the key switched to
        // encrypt the token. Swapping these steps would encrypt with the wrong key. NO_WRAP keeps
        // each Base64 part on one line.
        String encryptedOrder = Base64.encodeToString(aes.encrypt(orderJson), Base64.NO_WRAP);
        aes.setKey("");
        String encryptedDevKey = Base64.encodeToString(aes.encrypt(devKey), Base64.NO_WRAP);
        // Part order is fixed: encrypted payload first, encrypted token second, the same order
        // loadProduct uses.
        ArrayList<String> parts = new ArrayList<>();
        parts.add(encryptedOrder);
        parts.add(encryptedDevKey);
        EncryptedRequest encrypted = new EncryptedRequest(context);
        encrypted.setEncryptedParts(parts);
        // The request runs asynchronously through Retrofit-style enqueue, so this method returns
        // at once with loading still shown.
        new GeocodingClient(AppUtils.getApiUrl()).getService().postToUrl(apiKey, encrypted)
                .enqueue(new ProductInfoRequestCallback(this, context, aes, devKey, name, phone, messenger, description));

    }

    /**
     * Builds everything that depends on productState: the option list, related services, tabs,
     * gallery slider, cart count, rating and invitation button. It must run after init, which
     * binds the views and cartHelper.
     */
    final void setupContent() {
        int colorPrimary = getResources().getColor(R.color.colorPrimary);
        smartTabLayout.setSelectedIndicatorColors(colorPrimary);
        propertyGroups = new ArrayList<>();
        propertyGroups = productState.getProduct().getPropertyGroups();
        // The adapter receives this activity as its listener, so option taps come back through
        // onValueSelected.
        PropertyAdapter propertyAdapter = new PropertyAdapter(this, propertyGroups, this);
        recyclerView.setAdapter(propertyAdapter);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(layoutManager);
        // Must follow setAdapter, because initOptionDefaults calls
        // recyclerView.getAdapter().notifyDataSetChanged() and would fail on a null adapter.
        initOptionDefaults();
        // The related services row is shown only when the list has entries.
        if (AppUtils.isNotEmpty(productState.getRelatedServices())) {
            relatedServicesLayout.setVisibility(View.VISIBLE);
        } else {
            relatedServicesLayout.setVisibility(View.GONE);
        }
        SuggestionAdapter2 relatedServicesAdapter = new SuggestionAdapter2(this, productState.getRelatedServices());
        relatedServicesRecycler.setAdapter(relatedServicesAdapter);
        LinearLayoutManager relatedServicesLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        relatedServicesRecycler.setHasFixedSize(true);
        relatedServicesRecycler.setLayoutManager(relatedServicesLayoutManager);
        // Tabs are collected in a fixed order: download, description, properties, comments. Each
        // is added only when it has content, and comments also require commentsEnabled. For
        // example, a product with only a description yields one tab.
        tabItems = new ArrayList<>();
        if (AppUtils.isNotEmpty(productState.getDownloads().getVoiceItems()) || AppUtils.isNotEmpty(productState.getDownloads().getVideoItems())) {
            AddressParts download = new AddressParts();
            download.setType(AppUtils.ProductTab.DOWNLOAD.getInt());
            download.setTitle(getString(R.string.play));
            tabItems.add(download);
        }
        if (AppUtils.isNotBlank(productState.getProduct().getDescription())) {
            AddressParts descrip = new AddressParts();
            descrip.setType(AppUtils.ProductTab.DESCRIPTIONS.getInt());
            descrip.setTitle(getString(R.string.description));
            tabItems.add(descrip);
        }
        if (AppUtils.isNotEmpty(productState.getProduct().getProperties())) {
            AddressParts properties = new AddressParts();
            properties.setType(AppUtils.ProductTab.PROPERTIES.getInt());
            properties.setTitle(getString(R.string.specifications));
            tabItems.add(properties);
        }
        if (AppUtils.isNotEmpty(productState.getProduct().getComments()) && commentsEnabled) {
            AddressParts comments = new AddressParts();
            comments.setType(AppUtils.ProductTab.COMMENT.getInt());
            comments.setTitle(getString(R.string.comments));
            tabItems.add(comments);
        }
        smartTabLayout.setVisibility(View.VISIBLE);
        TabPagerAdapter adapter = new TabPagerAdapter(getSupportFragmentManager());
        Bundle bundle;
        // In right-to-left layouts the fragments are added in reverse so the first logical tab
        // sits at the right edge. For example, tabs [description, properties, comments] are added
        // as comments, properties, description.
        if (AppUtils.isRtl(this)) {
            for (int i = tabItems.size() - 1; i >= 0; i--) {
                bundle = new Bundle();
                Fragment fragment = null;
                if (tabItems.get(i).getType() == AppUtils.ProductTab.DESCRIPTIONS.getInt()) {
                    fragment = new DescriptionFragment();
                    bundle.putSerializable("", productState.getProduct().getDescription());
                } else if (tabItems.get(i).getType() == AppUtils.ProductTab.DOWNLOAD.getInt()) {
                    fragment = new TabDownloadFragment();
                } else if (tabItems.get(i).getType() == AppUtils.ProductTab.PROPERTIES.getInt()) {
                    fragment = new PropertiesFragment();
                    bundle.putSerializable("", productState.getProduct().getProperties());
                } else if (tabItems.get(i).getType() == AppUtils.ProductTab.COMMENT.getInt()) {
                    fragment = new CommentFragment();
                    bundle.putSerializable("", productState.getProduct().getComments());
                    bundle.putSerializable("", productState.getProduct().getId());
                    bundle.putSerializable("", productState.getProduct().getRating());
                    bundle.putSerializable("", productState.getProduct().getRateCount());
                }
                // Each tab gets its own Bundle of arguments, created fresh on every pass of the
                // loop.
                fragment.setArguments(bundle);
                adapter.addFragment(fragment, tabItems.get(i).getTitle());
            }
        } else {
            for (int i = 0; i < tabItems.size(); i++) {
                bundle = new Bundle();
                Fragment fragment = null;
                if (tabItems.get(i).getType() == AppUtils.ProductTab.DESCRIPTIONS.getInt()) {
                    fragment = new DescriptionFragment();
                    bundle.putSerializable("", productState.getProduct().getDescription());
                } else if (tabItems.get(i).getType() == AppUtils.ProductTab.DOWNLOAD.getInt()) {
                    fragment = new TabDownloadFragment();
                } else if (tabItems.get(i).getType() == AppUtils.ProductTab.PROPERTIES.getInt()) {
                    fragment = new PropertiesFragment();
                    bundle.putSerializable("", productState.getProduct().getProperties());
                } else if (tabItems.get(i).getType() == AppUtils.ProductTab.COMMENT.getInt()) {
                    fragment = new CommentFragment();
                    bundle.putSerializable("", productState.getProduct().getComments());
                    bundle.putSerializable("", productState.getProduct().getId());
                    bundle.putSerializable("", productState.getProduct().getRating());
                    bundle.putSerializable("", productState.getProduct().getRateCount());
                }
                fragment.setArguments(bundle);
                adapter.addFragment(fragment, tabItems.get(i).getTitle());
            }
        }
        viewPager.setAdapter(adapter);
        // An initial section chooses the page through selectInitialTab. Otherwise the page is the
        // last index in right-to-left layouts and index 0 otherwise, which is the first logical
        // tab either way.
        if (AppUtils.isNotBlank(initialSection)) {
            selectInitialTab();
        } else {
            if (AppUtils.isRtl(viewPager.getContext())) {
                viewPager.setCurrentItem(tabItems.size() - 1);

            } else {
                viewPager.setCurrentItem(0);
            }
        }
        smartTabLayout.setViewPager(viewPager);
        // From API 24 the flagged fromHtml overload is used; older versions use the
        // single-argument overload.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            buttonViewCart.setText(Html.fromHtml(getString(R.string.view_shopping_cart), Html.FROM_HTML_MODE_COMPACT));
        } else {
            buttonViewCart.setText(Html.fromHtml(getString(R.string.view_shopping_cart)));
        }
        if (buttonType.equals(AppUtils.FieldType.NUMERIC.name())) {

            // collapses the add button into the cart counter once the product is in the cart
            hideCartRunnable = new Runnable() {
                @Override
                public void run() {
                    if (productState.getProduct().getCount() > 0) {
                        frameAddToCart.setVisibility(View.GONE);

                        countShoppingCartLayout.setVisibility(View.VISIBLE);
                    }
                }
            };


            // The runnable runs once immediately using the count already on the model. It is also
            // posted with zero delay, so it runs again after this method returns, by which time
            // the count below has been read from the cart.
            int initialDelay = 0;
            hideCartHandler.postDelayed(hideCartRunnable, initialDelay);
            hideCartRunnable.run();
        }
        // A missing gallery is replaced with an empty list so the main image can always be
        // inserted.
        if (!AppUtils.isNotEmpty(productState.getProduct().getGalleryItems())) {

            ArrayList<GalleryItem> galleryItems = new ArrayList<>();
            productState.getProduct().setGalleryItems(galleryItems);
        }
        GalleryItem mainImage = new GalleryItem();
        mainImage.setImage(productState.getProduct().getImageUrl());
        mainImage.setId(0);

        // The main image goes in at index 0, so slider position i matches gallery index i.
        // onPageSelected and onSliderClick both rely on this.
        productState.getProduct().getGalleryItems().add(0, mainImage);
        sliderShow.removeAllSliders();
        // With fewer than two images the page indicator is made invisible.
        boolean disableSlider = (productState.getProduct().getGalleryItems().size() < 2);
        for (int i = 0; i < productState.getProduct().getGalleryItems().size(); i++) {
            BaseSliderView imageTask = new DefaultSliderView(this);
            imageTask.setPicasso(com.squareup.picasso.Picasso.get());
            imageTask.description("").image(imageBaseUrl +
                            productState.getProduct().getGalleryItems().get(i).getImage())
                    .setScaleType(BaseSliderView.ScaleType.CenterCrop).setOnSliderClickListener(ProductInfoActivity2.this);
            imageTask.bundle(new Bundle());
            // Each slide's bundle carries the full-size image URL and its own index, which
            // onSliderClick reads back.
            imageTask.getBundle().putString("extra", imageBaseUrl + productState.getProduct().getGalleryItems().get(i).getFullImage());
            imageTask.getBundle().putInt("", i);
            sliderShow.addSlider(imageTask);
        }
        sliderListener = new ViewPagerEx.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int position) {

            }

            @Override
            public void onPageSelected(final int position) {
                // Shows the description strip only for images that have one, and hides it for
                // pages that do not.
                if (AppUtils.isNotBlank(productState.getProduct().getGalleryItems().get(position).getDescription())) {
                    linearSliderDescription.setVisibility(View.VISIBLE);
                    descriptionSlider.setText((productState.getProduct().getGalleryItems().get(position).getDescription()));
                    // Posted so the widths are read after layout. The more label appears when the
                    // text is wider than the strip minus 20 pixels and the label width. For
                    // example, a 600-pixel strip with an 80-pixel label leaves 500 pixels, so a
                    // 520-pixel text shows more.
                    descriptionSlider.post(new Runnable() {
                        @Override
                        public void run() {
                            int sliderLinearWidth = linearSliderDescription.getWidth();
                            int descriptionSliderWidth = descriptionSlider.getWidth();
                            int availableWidth = sliderLinearWidth - 20 - moreDescriptionText.getWidth();
                            if (availableWidth >= descriptionSliderWidth) {
                                moreDescriptionText.setVisibility(View.GONE);
                            } else {
                                moreDescriptionText.setVisibility(View.VISIBLE);
                            }
                        }
                    });

                    // Re-attached on every page change so the dialog shows the description of the
                    // page that is currently selected.
                    moreDescriptionText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            final AppUtils.MessageDialog messageDialog = new AppUtils.MessageDialog(ProductInfoActivity2.this,
                                    R.layout.dialog_title_text_btn, productState.getProduct().getGalleryItems().get(position).getDescription()
                                    , null, getString(R.string.close), false);
                            messageDialog.setButtonListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    messageDialog.dialog.dismiss();
                                }
                            });
                        }
                    });

                } else {
                    linearSliderDescription.setVisibility(View.GONE);
                }
            }
        };
        sliderShow.setPresetTransformer(SliderLayout.Transformer.Stack);
        sliderShow.stopAutoCycle();
        // Removing before adding keeps a single registration if setupContent runs more than once.
        sliderShow.removeOnPageChangeListener(sliderListener);
        sliderShow.addOnPageChangeListener(sliderListener);
        sliderShow.getPagerIndicator().setDefaultIndicatorColor(Color.WHITE, 0xFFC1C1C1);
        sliderShow.setIndicatorVisibility(disableSlider ? PagerIndicator.IndicatorVisibility.Invisible : PagerIndicator.IndicatorVisibility.Visible);
        if (cartHelper == null) cartHelper = new CartDatabase(ProductInfoActivity2.this);
        if (AppUtils.toBoolean(productState.getProduct().getInquiry())) {
            addToCartButton.setText(R.string.request_call_btn);
        }
        // When the model has no count, the quantity comes from the cart row that matches the
        // product id and the current selectedOptions.
        if (productState.getProduct().getCount() == 0) {

            cartHelper.openReadable();
            int responseCount = cartHelper.findCartItemQuantity(productState.getProduct().getId(), selectedOptions);
            cartHelper.close();

            productState.getProduct().setCount(responseCount);
        }
        counterText.setText(AppUtils.toEnglishDigitsWithContext(productState.getProduct().getCount(), ProductInfoActivity2.this));
        productNameText.setText(productState.getProduct().getName());
        counterTextProduct.setText(AppUtils.toEnglishDigitsWithContext(productState.getProduct().getCount(), ProductInfoActivity2.this));
        if (AppUtils.isNotBlank(productState.getProduct().getUnitSentence())) {
            txtUnitSentence.setVisibility(View.VISIBLE);
            txtUnitSentence.setText(productState.getProduct().getUnitSentence());
        }
        ratingBar.setClearRatingEnabled(true);
        // The bar is first set to whole stars. After 100 ms the exact rating is applied, but only
        // if the bar is still attached to a window.
        ratingBar.setRating(Math.round(productState.getProduct().getRating()));
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (ViewCompat.isAttachedToWindow(ratingBar)) {
                    ratingBar.setRating(productState.getProduct().getRating());
                }
            }
        }, 100);
        // Inquiry products switch buttonType to REQEST after the label was set. Later add-button
        // taps and updateButtonVisibility calls therefore take the request path.
        if (AppUtils.toBoolean(productState.getProduct().getInquiry())) {
            buttonType = AppUtils.FieldType.REQEST.name();
        }
        setupInvitationButton();
    }

    /**
     * Uses the same two-part encrypted envelope as submitRequest, but the payload is a CartRequest
     * carrying only the product id. ProductInfoLoadCallback receives the cipher, the token and the
     * id to handle the reply.
     */
    final void loadProduct(Context context, int productId) {
        if (prefs == null) prefs = new SettingsStore(context);
        AppUtils.showLoading(context, progressFrame, progressBar);
        String apiKey = "";
        // If building the keys throws, the error is printed and the request is still sent with
        // null keys.
        CipherKeys keySet = null;
        try {
            keySet = new CipherKeys();
            keySet.deriveKey("");
            apiKey = keySet.deriveKey("");
            keySet.deriveKey("");
            keySet.deriveKey("");
        } catch (Exception e) {
            e.printStackTrace();
        }
        Cipher aes = new Cipher(keySet);
        String devKey = AppUtils.generateToken(context);
        CartRequest cartRequest = new CartRequest(prefs);
        cartRequest.setProductId(productId);
        String itemJson = AppUtils.gsonDateTime().toJson(cartRequest);
        // The request is encrypted under the device token, then the key is switched before the
        // token itself is encrypted. The same ordering applies as in submitRequest.
        aes.setKey(devKey);
        String encryptedItem = Base64.encodeToString(aes.encrypt(itemJson), Base64.NO_WRAP);
        aes.setKey("");
        String encryptedDevKey = Base64.encodeToString(aes.encrypt(devKey), Base64.NO_WRAP);
        ArrayList<String> parts = new ArrayList<>();
        parts.add(encryptedItem);
        parts.add(encryptedDevKey);
        EncryptedRequest encrypted = new EncryptedRequest(context);
        encrypted.setEncryptedParts(parts);
        AppUtils.gsonDateTime().toJson(encrypted);
        new GeocodingClient(AppUtils.getApiUrl()).getService().postToUrl(apiKey, encrypted)
                .enqueue(new ProductInfoLoadCallback(this, context, aes, devKey, productId));
    }

    /**
     * Removing the pending run first keeps only one scheduled collapse, so the controls hide 3
     * seconds after the last interaction rather than the first.
     */
    private void restartCartHideTimer() {
        hideCartHandler.removeCallbacks(hideCartRunnable);
        int delayMillis = 3000;
        hideCartHandler.postDelayed(hideCartRunnable, delayMillis);
    }

    /**
     * Unchecks every option in checkbox groups and leaves radio groups untouched. Callers follow
     * it with restoreCheckedOptions so only checkboxes stored in the cart end up checked.
     */
    public void clearCheckedOptions() {
        for (int i = 0; i < productState.getProduct().getPropertyGroups().size(); i++)
            if (productState.getProduct().getPropertyGroups().get(i).getType().equals(AppUtils.SelectionType.CHECKBOX.name())) {
                for (int j = 0; j < productState.getProduct().getPropertyGroups().get(i).getOptions().size(); j++) {
                    productState.getProduct().getPropertyGroups().get(i).getOptions().get(j).setChecked(false);
                }
            }
    }

    /**
     * The ProductTab number is used directly as the page index. In right-to-left layouts the index
     * is mirrored as the absolute value of the number minus the last index. For example, number 0
     * with three tabs gives page 2. Any section that is not description, download or properties
     * falls through to comments.
     */
    public void selectInitialTab() {
        if (AppUtils.isRtl(viewPager.getContext())) {
            if (initialSection.equals(AppUtils.ProductTab.DESCRIPTIONS.name())) {
                viewPager.setCurrentItem(Math.abs((AppUtils.ProductTab.DESCRIPTIONS.getInt()) - (tabItems.size() - 1)));
            } else if (initialSection.equals(AppUtils.ProductTab.DOWNLOAD.name())) {
                viewPager.setCurrentItem(Math.abs((AppUtils.ProductTab.DOWNLOAD.getInt()) - (tabItems.size() - 1)));
            } else if (initialSection.equals(AppUtils.ProductTab.PROPERTIES.name())) {
                viewPager.setCurrentItem(Math.abs((AppUtils.ProductTab.PROPERTIES.getInt()) - (tabItems.size() - 1)));
            } else {
                viewPager.setCurrentItem(Math.abs((AppUtils.ProductTab.COMMENT.getInt()) - (tabItems.size() - 1)));

            }
        } else {
            if (initialSection.equals(AppUtils.ProductTab.DESCRIPTIONS.name())) {
                viewPager.setCurrentItem((AppUtils.ProductTab.DESCRIPTIONS.getInt()));
            } else if (initialSection.equals(AppUtils.ProductTab.DOWNLOAD.name())) {
                viewPager.setCurrentItem((AppUtils.ProductTab.DOWNLOAD.getInt()));
            } else if (initialSection.equals(AppUtils.ProductTab.PROPERTIES.name())) {
                viewPager.setCurrentItem((AppUtils.ProductTab.PROPERTIES.getInt()));
            } else {
                viewPager.setCurrentItem((AppUtils.ProductTab.COMMENT.getInt()));

            }
        }
    }

    /**
     * Writes only when the product is already in the cart, replacing the stored options for its
     * basket id with the current selectedOptions.
     */
    public void persistSelectedOptions() {
        if (productState.getProduct().getCount() != 0) {
            cartHelper.openWritable();
            cartHelper.replaceCartItem(productId, productState.getProduct().getBasketId(), selectedOptions);
            cartHelper.close();
        }
    }

    /**
     * Opens the full-screen viewer at the tapped slide's index, passing the whole gallery list,
     * which includes the main image at position 0.
     */
    @Override
    public void onSliderClick(BaseSliderView slider) {
        Intent intent = new Intent(ProductInfoActivity2.this, FullScreenViewActivity.class);

        intent.putExtra("", slider.getBundle().getInt("", 0));

        intent.putExtra("", productState.getProduct().getGalleryItems());
        startActivity(intent);
    }

    /**
     * Returns false for null or unchecked options. Otherwise it adds the option's price to
     * extraPrice and appends an Item for it. For example, two checked options priced 5000 and 2000
     * add 7000.
     */
    public boolean addOptionIfChecked(OptionItem option, String type) {
        if (option != null && option.isChecked()) {
            extraPrice += option.getPrice();
            Item item = new Item();
            item.setBasketId(productState.getProduct().getBasketId());
            item.setProductId(productState.getProduct().getId());
            item.setPropertyId(option.getId());
            item.setType(AppUtils.SelectionType.CHECKBOX.setString(type));
            selectedOptions.add(item);
            return true;
        }
        return false;
    }

    /**
     * Handles only request 1002, the cart screen. The quantity is re-read because the user may
     * have changed or removed the item there.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1002) {

            int count;
            if (cartHelper == null) {
                cartHelper = new CartDatabase(this);
            }
            // prefs is refreshed through settingsOrDefault before later reads use it.
            prefs = AppUtils.settingsOrDefault(this, prefs);
            cartHelper.openReadable();
            count = cartHelper.findCartItemQuantity(productId, selectedOptions);
            cartHelper.close();

            counterText.setText(AppUtils.toEnglishDigitsWithContext(count, ProductInfoActivity2.this));
            counterTextProduct.setText(AppUtils.toEnglishDigitsWithContext(count, ProductInfoActivity2.this));
            // A count of 0 restores the add button with its label. Otherwise the controls are laid
            // out according to buttonType, and NONE hides both buttons.
            if (count == 0) {
                frameAddToCart.setBackgroundResource(R.drawable.bg_btn_shopping_cart);
                linearPlusMinus.setVisibility(View.GONE);
                countShoppingCartLayout.setVisibility(View.GONE);
                frameAddToCart.setVisibility(View.VISIBLE);
                addToCartButton.setVisibility(View.VISIBLE);
                if (AppUtils.isNotBlank(addToCartLabel)) {
                    addToCartButton.setText(addToCartLabel);
                } else {
                    addToCartButton.setText(getString(R.string.add_shopping_cart));
                }
            } else if (buttonType.equals(AppUtils.FieldType.BTN_MULTI.name())) {


                frameAddToCart.setVisibility(View.GONE);
                countShoppingCartLayout.setVisibility(View.GONE);

                btnSelectProduct.setVisibility(View.VISIBLE);
            } else if (buttonType.equals(AppUtils.FieldType.BTN_SEL.name())) {


                frameAddToCart.setVisibility(View.GONE);
                countShoppingCartLayout.setVisibility(View.GONE);

                btnSelectProduct.setVisibility(View.VISIBLE);
            } else if (buttonType.equals(AppUtils.FieldType.BTN_TXT.name())) {

                frameAddToCart.setVisibility(View.GONE);
                countShoppingCartLayout.setVisibility(View.GONE);

                btnSelectProduct.setVisibility(View.VISIBLE);
            } else if (buttonType.equals(AppUtils.FieldType.NONE.name())) {
                frameBothBtns.setVisibility(View.GONE);
            } else {
                frameAddToCart.setBackgroundResource(R.drawable.bg_btn_shopping_cart);
            }

            // The model count is updated after the layout choice, and cartChanged is set even when
            // the count did not change.
            productState.getProduct().setCount(count);
            cartChanged = true;
            // When the cart screen returns a true finish flag, this activity passes it on and
            // finishes too, closing the chain of screens.
            if (data != null) {
                Bundle bundle = data.getExtras();
                if (bundle != null) {
                    shouldFinish = bundle.getBoolean("", false);
                    if (shouldFinish) {
                        Intent intent = new Intent();
                        intent.putExtra("", shouldFinish);
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                }
            }
        }
    }

    /**
     * With no cart change, back behaves normally. With a productId, every matching product in
     * MainActivity.categories gets the new count and the listeners are notified. Without a
     * productId, productState and positionIndex are returned as the result.
     */
    @Override
    public void onBackPressed() {
        if (cartChanged) {
            if (productId != -1) {
                if (AppUtils.isNotEmpty(MainActivity.categories)) {
                    for (int i = 0; i < MainActivity.categories.size(); i++) {
                        if (AppUtils.isNotEmpty(MainActivity.categories.get(i).getProducts())) {
                            for (int j = 0; j < MainActivity.categories.get(i).getProducts().size(); j++) {
                                // Products are matched by id. Each match triggers both listeners,
                                // so a product listed under several categories notifies once per
                                // listing.
                                if (productState != null && productState.getProduct().getId() == MainActivity.categories.get(i).getProducts().get(j).getProductId()) {
                                    MainActivity.categories.get(i).getProducts().get(j).setCount(productState.getProduct().getCount());
                                    if (ProductPagerFragment.productListener != null)
                                        ProductPagerFragment.productListener.updateObserverViewAndValue(productState.getProduct().getCategoryId(), productState.getProduct().getId(), productState.getProduct().getCount());
                                    if (SingleProductFragment.cartListener != null)
                                        SingleProductFragment.cartListener.refreshLists();
                                }
                            }
                        }
                    }
                }
                super.onBackPressed();
            } else {
                Intent intent = new Intent();
                intent.putExtra("", (Serializable) productState);
                intent.putExtra("", positionIndex);
                setResult(RESULT_OK, intent);
                finish();
            }
        } else {
            super.onBackPressed();

        }
    }

    /**
     * Order matters: init binds the views, then setupContent uses them, then bindClickListeners
     * attaches handlers that read productState.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_info_2);
        refreshOnResume = false;
        init();
        // An already present product with a non-zero id is shown at once. Otherwise a known
        // productId is fetched. With neither, the activity finishes.
        if (productState != null && productState.getProduct().getId() != 0) {

            setupContent();
            bindClickListeners();
        } else if (productId != -1) {
            loadProduct(this, productId);
            refreshOnResume = false;

        } else {
            finish();
        }
        // The country list is loaded even on the finishing path, using a separate CartDatabase
        // instance that is closed right after.
        CartDatabase cartDatabase = new CartDatabase(this);
        cartDatabase.openWritable();
        countryList = new ArrayList<>();
        countryList = cartDatabase.getActiveCountries();
        cartDatabase.close();
    }

    /**
     * Reloads the product only when refreshOnResume was set, clearing it first so one set produces
     * one reload.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (refreshOnResume) {
            refreshOnResume = false;
            loadProduct(this, productId);
        }
    }

    /**
     * Reads from the cart the checkbox option ids stored for this product and option combination.
     * It checks each matching option and adds it through addOptionIfChecked, so extraPrice and
     * selectedOptions include it.
     */
    public void restoreCheckedOptions() {

        ArrayList<Integer> selectedOptionsFromDb = cartHelper.getCheckboxProperties(productId, selectedOptions);

        for (int i = 0; i < productState.getProduct().getPropertyGroups().size(); i++)
            if (productState.getProduct().getPropertyGroups().get(i).getType().equals(AppUtils.SelectionType.CHECKBOX.name())) {
                for (int j = 0; j < productState.getProduct().getPropertyGroups().get(i).getOptions().size(); j++) {
                    for (int k = 0; k < selectedOptionsFromDb.size(); k++) {
                        if (selectedOptionsFromDb.get(k) == productState.getProduct().getPropertyGroups().get(i).getOptions().get(j).getId()) {
                            productState.getProduct().getPropertyGroups().get(i).getOptions().get(j).setChecked(true);
                            addOptionIfChecked(productState.getProduct().getPropertyGroups().get(i).getOptions().get(j), productState.getProduct().getPropertyGroups().get(i).getType());
                            // Stops at the first matching id, so an option is added at most once
                            // even if an id repeats.
                            break;
                        }
                    }

                }
            }

    }

    /**
     * Logged-in users go to the cart with request code 1002, which onActivityResult handles.
     * Others go to login without a result.
     */
    public void openCartOrLogin() {
        if (AppUtils.isLoggedIn(prefs)) {
            Intent intent = new Intent(this, ShoppingCartActivity.class);
            startActivityForResult(intent, 1002);
        } else {
            Intent intent = new Intent(ProductInfoActivity2.this, LoginOrRegisterActivity.class);
            intent.putExtra("", true);
            startActivity(intent);
        }
    }

    /**
     * Rebuilds the selection from scratch. For a radio tap, checkboxes are cleared, the group's
     * options are reset so only the tapped one is checked, every checked option is accumulated,
     * and then the stored checkboxes are restored. For example, radio B at 3000 plus a stored
     * checkbox C at 1000 gives extraPrice 4000.
     */
    public void onOptionSelected(int propertyId, int optionId, AppUtils.SelectionType type) {
        extraPrice = 0;
        selectedOptions = new ArrayList<>();

        if (type.equals(AppUtils.SelectionType.RADIOBUTTON)) {
            clearCheckedOptions();
        }

        for (int i = 0; i < productState.getProduct().getPropertyGroups().size(); i++) {

            for (int j = 0; j < productState.getProduct().getPropertyGroups().get(i).getOptions().size(); j++) {

                // Only options in the tapped group change state, while every option in every group
                // is still passed to addOptionIfChecked. A checkbox tap toggles the option; a
                // radio tap checks the tapped option and unchecks the rest of its group.
                if (productState.getProduct().getPropertyGroups().get(i).getId() == propertyId) {
                    if (type.equals(AppUtils.SelectionType.CHECKBOX)) {
                        if (productState.getProduct().getPropertyGroups().get(i).getOptions().get(j).getId() == optionId) {
                            productState.getProduct().getPropertyGroups().get(i).getOptions().get(j).setChecked(!productState.getProduct().getPropertyGroups().get(i).getOptions().get(j).isChecked());
                        }
                    } else {

                        if (productState.getProduct().getPropertyGroups().get(i).getOptions().get(j).getId() == optionId) {
                            productState.getProduct().getPropertyGroups().get(i).getOptions().get(j).setChecked(true);
                        } else {
                            productState.getProduct().getPropertyGroups().get(i).getOptions().get(j).setChecked(false);
                        }

                    }


                }

                addOptionIfChecked(productState.getProduct().getPropertyGroups().get(i).getOptions().get(j), productState.getProduct().getPropertyGroups().get(i).getType());
            }
        }
        restartCartHideTimer();
        // Restoring runs after accumulation. The checkboxes were unchecked earlier, so the loop
        // skipped them, and restoring adds each stored one exactly once.
        if (type.equals(AppUtils.SelectionType.RADIOBUTTON)) {
            restoreCheckedOptions();
        }
        recyclerView.getAdapter().notifyDataSetChanged();


        updatePriceViews();

        // Reads the quantity for the new option combination, which may differ from the previous
        // combination's row.
        refreshCartState();
        // Only checkbox changes are written back to the existing cart row. A radio change selects
        // a different combination instead.
        if (type.equals(AppUtils.SelectionType.CHECKBOX))
            persistSelectedOptions();
    }

    /**
     * Sets the first option of every non-empty radio group as the default. It then accumulates the
     * checked options and resets checkboxes to what the cart stores for this combination. Finally
     * it refreshes the list, the price and the cart state, as onOptionSelected does.
     */
    public void initOptionDefaults() {
        extraPrice = 0;
        selectedOptions = new ArrayList<>();
        for (int i = 0; i < productState.getProduct().getPropertyGroups().size(); i++) {
            if (productState.getProduct().getPropertyGroups().get(i).getOptions().size() != 0) {
                if (productState.getProduct().getPropertyGroups().get(i).getType().equals(AppUtils.SelectionType.RADIOBUTTON.name())) {
                    productState.getProduct().getPropertyGroups().get(i).getOptions().get(0).setChecked(true);
                }

            } else {
                for (int j = 0; j < productState.getProduct().getPropertyGroups().get(i).getOptions().size(); j++) {
                    if (productState.getProduct().getPropertyGroups().get(i).getType().equals(AppUtils.SelectionType.CHECKBOX.name()))
                        productState.getProduct().getPropertyGroups().get(i).getOptions().get(j).setChecked(false);
                }
            }
        }
        // Accumulates the radio defaults and any options already checked into selectedOptions and
        // extraPrice before the checkboxes are reset.
        for (int i = 0; i < productState.getProduct().getPropertyGroups().size(); i++)
            for (int j = 0; j < productState.getProduct().getPropertyGroups().get(i).getOptions().size(); j++)
                addOptionIfChecked(productState.getProduct().getPropertyGroups().get(i).getOptions().get(j), productState.getProduct().getPropertyGroups().get(i).getType());
        clearCheckedOptions();
        restoreCheckedOptions();
        recyclerView.getAdapter().notifyDataSetChanged();


        updatePriceViews();

        refreshCartState();
    }

    /**
     * An unavailable product hides the add frame and shows a not-available label. Otherwise the
     * cart controls are laid out from buttonType and the current count. Any type not listed hides
     * the add frame.
     */
    public void updateButtonVisibility() {
        notAvailableText.setVisibility(View.GONE);
        if (productState.getProduct().getCapacityRemain() == AppUtils.AvailabilityType.UnAvailable.getInt()) {
            notAvailableText.setVisibility(View.VISIBLE);
            notAvailableText.setText(getText(R.string.not_available));
            frameAddToCart.setVisibility(View.GONE);
        } else {
            notAvailableText.setVisibility(View.GONE);
            // Mirrors the stepper states used by the handlers: 0 shows add, 1 shows delete, higher
            // counts show minus, and plus is always visible.
            if (buttonType.equals(AppUtils.FieldType.NUMERIC.name())) {
                if (productState.getProduct().getCount() == 0) {
                    addToCartButton.setVisibility(View.VISIBLE);
                    frameAddToCart.setVisibility(View.VISIBLE);
                    linearPlusMinus.setVisibility(View.GONE);
                    countShoppingCartLayout.setVisibility(View.GONE);
                } else if (productState.getProduct().getCount() == 1) {
                    addToCartButton.setVisibility(View.GONE);
                    linearPlusMinus.setVisibility(View.VISIBLE);
                    minusImage.setVisibility(View.GONE);
                    deleteImage.setVisibility(View.VISIBLE);
                    plusImage.setVisibility(View.VISIBLE);
                } else {
                    addToCartButton.setVisibility(View.GONE);
                    linearPlusMinus.setVisibility(View.VISIBLE);
                    minusImage.setVisibility(View.VISIBLE);
                    deleteImage.setVisibility(View.GONE);
                    plusImage.setVisibility(View.VISIBLE);
                }

            } else if (buttonType.equals(AppUtils.FieldType.BTN_SEL.name()) || buttonType.equals(AppUtils.FieldType.BTN_TXT.name())) {


                linearPlusMinus.setVisibility(View.GONE);
                if (productState.getProduct().getCount() == 0) {
                    addToCartButton.setVisibility(View.VISIBLE);
                    frameAddToCart.setVisibility(View.VISIBLE);
                    frameAddToCart.setBackgroundResource(R.drawable.bg_btn_shopping_cart);

                    btnSelectProduct.setVisibility(View.GONE);

                } else {
                    if (buttonType.equals(AppUtils.FieldType.NONE.name())) {
                        frameBothBtns.setVisibility(View.GONE);
                    } else {

                        addToCartButton.setVisibility(View.GONE);
                        btnSelectProduct.setVisibility(View.VISIBLE);
                        frameAddToCart.setVisibility(View.GONE);
                    }
                }
            } else if (buttonType.equals(AppUtils.FieldType.BTN_MULTI.name())) {

                linearPlusMinus.setVisibility(View.GONE);
                textFinalOrder.setVisibility(View.VISIBLE);
                if (productState.getProduct().getCount() == 0) {
                    textFinalOrder.setVisibility(View.GONE);
                    addToCartButton.setVisibility(View.VISIBLE);
                    frameAddToCart.setVisibility(View.VISIBLE);
                    frameAddToCart.setBackgroundResource(R.drawable.bg_btn_shopping_cart);


                } else {

                    addToCartButton.setVisibility(View.GONE);
                    btnSelectProduct.setVisibility(View.VISIBLE);

                    textFinalOrder.setVisibility(View.VISIBLE);

                }
            } else if (buttonType.equals(AppUtils.FieldType.REQEST.name())) {
                frameAddToCart.setVisibility(View.VISIBLE);
                addToCartButton.setVisibility(View.VISIBLE);
                linearPlusMinus.setVisibility(View.GONE);
                addToCartButton.setText(getString(R.string.request_call_btn));


            } else {
                frameAddToCart.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Creates an empty placeholder product if none exists. It then re-reads the quantity for
     * productId and the current selectedOptions and shows it in both counters.
     */
    public void refreshCartState() {
        if (productState == null) {
            productState = new OrderContext();
            productState.setProduct(new ProductModel());
        }
        cartHelper.openReadable();
        int count = cartHelper.findCartItemQuantity(productId, selectedOptions);
        cartHelper.close();
        productState.getProduct().setCount(count);
        counterTextProduct.setText(String.valueOf(productState.getProduct().getCount()));
        counterText.setText(String.valueOf(productState.getProduct().getCount()));
        // Buttons are laid out only when productState reports a true status. Otherwise they keep
        // the hidden state set in init.
        if (productState.getStatus()) {
            updateButtonVisibility();
        }
    }

    /**
     * Called by PropertyAdapter for each tap and forwards only the option's id.
     */
    @Override
    public void onValueSelected(int groupId, OptionItem option, AppUtils.SelectionType selectionType) {

        onOptionSelected(groupId, option.getId(), selectionType);

    }

    /**
     * Shown only when the invite setting is true. The button is tinted from a configured colour
     * string; Color.parseColor throws IllegalArgumentException for an unknown format, and a blank
     * colour hides the button. Tapping shares the plain-text form of the invitation text through a
     * chooser, or does nothing if that text is blank.
     */
    public void setupInvitationButton() {
        final String buttonText = AppUtils.getSettingValue(AppUtils.TextKey.INV_TITLE.getString(), this);
        final String invitationRequest = AppUtils.getSettingValue(AppUtils.TextKey.INV_TEXT.getString(), this);
        boolean isFriendInvOn = AppUtils.toBoolean(prefs.getSetting(SettingKey.SETTING, "", "false"));
        String agentsCode = prefs.getSetting(SettingKey.SETTING, "", " ");
        if (isFriendInvOn) {
            invitationButton.setVisibility(View.VISIBLE);
            AppUtils.setHtmlTextView(buttonText, invitationButton);
            if (AppUtils.isNotBlank(agentsCode)) {
                int color = Color.parseColor(agentsCode);
                Drawable background = getResources().getDrawable(R.drawable.bg_btn_inv_friend);
                background.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
                invitationButton.setBackground(background);
            } else {
                invitationButton.setVisibility(View.GONE);
            }
            invitationButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (AppUtils.isNotBlank(AppUtils.htmlToText(invitationRequest))) {
                        Intent intent = new Intent(Intent.ACTION_SEND);
                        intent.setType("text/plain");
                        intent.putExtra(Intent.EXTRA_TEXT, AppUtils.htmlToText(invitationRequest));
                        startActivity(Intent.createChooser(intent, getString(R.string.select_one_app_to_share)));
                    }
                }
            });
        } else {
            invitationButton.setVisibility(View.GONE);
        }
    }


    /**
     * Two parallel lists kept the same length by addFragment, with getCount read from titles. The
     * fragments are created up front in setupContent. FragmentPagerAdapter asks getItem only for
     * positions that have no fragment yet.
     */
    public class TabPagerAdapter extends FragmentPagerAdapter {
        private final List<Fragment> fragments = new ArrayList<>();
        private final List<String> titles = new ArrayList<>();

        public TabPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return titles.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        /**
         * Fragments and titles must be added together so each position pairs a fragment with its
         * title.
         */
        public void addFragment(Fragment fragment, String title) {
            fragments.add(fragment);
            titles.add(title);
        }
    }

    /**
     * Returns null until init has run, since init is what creates the listener.
     */
    public View.OnClickListener getCommentClickListener() {
        return commentClickListener;
    }
}
