/*
 * Shows one paged list of products for a category (mode) and lets the user change cart quantities
 * from the list. loadProducts builds an encrypted request for the current mode and page.
 * ProductLoadCallback then mutates this fragment's public paging fields and items list and
 * notifies the adapter. setupList picks the adapter from the stored card style and wires
 * pull-to-refresh and load-more to loadProducts. Cart clicks update the local cart database, the
 * item's count, MainActivity's cart badge and the registered listeners. initViews must run before
 * setupList, and setCartListener before any cart click.
 */
package app.address;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import app.adapter.ProductAdapter;
import app.adapter.SmallProductAdapter;
import app.geocoding.GeocodingClient;

import com.cooltechworks.views.shimmer.ShimmerRecyclerView;
import com.evlerix.imi24.app.activity.LoginOrRegisterActivity;
import com.evlerix.imi24.app.activity.MainActivity;
import com.evlerix.imi24.app.activity.ShoppingCartActivity;
import com.evlerix.imi24.app.model.CartListener;
import com.evlerix.imi24.app.model.EncryptedRequest;
import com.evlerix.imi24.app.model.Product3;
import com.evlerix.imi24.app.model.ProductRequest;
import com.evlerix.imi24.app.utils.AppUtils;
import com.evlerix.imi24.app.utils.CartDatabase;
import com.evlerix.imi24.app.utils.Imi24ProgressPullLoad;
import com.evlerix.imi24.app.utils.SettingsStore;
import com.evlerix.indiv.zarin.catering.R;
import com.srx.widget.PullToLoadView;

import com.srx.widget.PullCallback;
import retrofit2.Call;
import crypto.Cipher;
import crypto.CipherKeys;

import java.util.ArrayList;

public class SubProductFragment extends BaseFragment
    implements ProductAdapter.ProductActionListener, SmallProductAdapter.OnItemClickListener {

  /**
   * Keys for the fragment arguments read in onCreate.
   */
  private static final String MODE = "";
  private static final String LOADED_PAGE = "";
  private static final String LIST_INDEX = "";

  public View progressFrame;
  public PullToLoadView pullToLoadView;
  public Imi24ProgressPullLoad progressView;
  private CartDatabase cart;
  private int itemMargin = 0;
  private CartListener cartListener;
  String buttonType;
  String pictureSize;
  public View rootView;
  /**
   * Category id sent with each request and stamped on each loaded page. A value of 0 routes cart
   * updates to updateCategoryItem.
   */
  int mode = 0;
  /**
   * Index into MainActivity.subFragments, or -1 when this fragment is not registered there.
   */
  int listIndex = -1;
  /**
   * hasMore, loading and page are read and written by ProductLoadCallback and by the pull callback
   * installed in setupList.
   */
  public boolean hasMore = true;
  public boolean loading = false;
  public int page = 1;
  /**
   * Appended to by ProductLoadCallback. setItems only swaps this reference and does not rebind any
   * adapter.
   */
  public ArrayList<Product3> items;

  public SubProductFragment() {}

  /**
   * Pushes the count of the item at position to the search screen's listener if one is set. It
   * then updates cartListener: the category entry when mode is 0, otherwise the default tab entry.
   * cartListener must be set first.
   */
  private void notifyCartChanged(int position) {
    SearchFragment.QuantityChangeListener qtyListener = SearchFragment.quantityListener;
    if (qtyListener != null) {
      qtyListener.onQuantityChanged(
          items.get(position).getBasketId(),
          items.get(position).getProductId(),
          items.get(position).getCount());
    }

    if (mode == 0) {
      cartListener.updateCategoryItem(
          items.get(position).getCategoryId(),
          items.get(position).getProductId(),
          items.get(position).getCount());
    } else {
      cartListener.updateDefaultTabItem(items.get(position).getProductId(), items.get(position).getCount());
    }
  }

  /**
   * Encrypts the JSON form of a ProductRequest for the current mode and page and posts it. The
   * reply is handed to ProductLoadCallback, which needs the same cipher and key to decrypt it.
   */
  final void loadProducts(Context context) {
    showLoading();

    settings = AppUtils.settingsOrDefault(context, settings);
    CipherKeys ck = null;
    String publicKey = "";

    try {
      ck = new CipherKeys();
      ck.deriveKey("");
      // Only the second derived value is kept. It is passed as the first argument of postToUrl.
      publicKey = ck.deriveKey("");
      ck.deriveKey("");
      ck.deriveKey("");
    } catch (Exception e) {
      e.printStackTrace();
    }

    Cipher cipher = new Cipher(ck);

    // A new key for each request. The callback sets it again before decrypting the reply.
    final String encryptKey = AppUtils.generateToken(context);

    ProductRequest pr = new ProductRequest(settings);

    pr.setCategoryId(mode);
    pr.setPage(page);

    String body = AppUtils.gsonDateTime().toJson(pr);

    String aesKey = encryptKey;
    cipher.setKey(aesKey);

    // The encrypted body is Base64 without line breaks. The cipher key is then changed before the
    // request key itself is encrypted, and the body and key are sent in that order.
    body = Base64.encodeToString(cipher.encrypt(body), Base64.NO_WRAP);
    cipher.setKey("");
    String encryptToken = Base64.encodeToString(cipher.encrypt(aesKey), Base64.NO_WRAP);

    ArrayList<String> list = new ArrayList<String>();
    list.add(body);
    list.add(encryptToken);
    EncryptedRequest encryptedRequest = new EncryptedRequest(context);
    encryptedRequest.setEncryptedParts(list);

    AppUtils.gsonDateTime().toJson(encryptedRequest);

    String baseUrl = AppUtils.getApiUrl();
    GeocodingClient geocodingClient = new GeocodingClient(baseUrl);
    Call<String> call = geocodingClient.getService().postToUrl(publicKey, encryptedRequest);

    final Cipher finalCipher = cipher;
    // Set before enqueueing so that isLoading blocks another load-more until the callback clears
    // it.
    loading = true;

    call.enqueue(new ProductLoadCallback(this, finalCipher, encryptKey, context));
  }

  /**
   * Clears the background and shows the list in place of the status view.
   */
  private void showLoading() {
    rootView.setBackgroundColor(getResources().getColor(R.color.transparent));
    progressView.showOtherView();
  }

  private void initViews(View view) {
    // Button type and card style come from settings as strings, with enum names as defaults, and
    // are compared against enum names later.
    buttonType = String.valueOf(settings.getSetting(SettingsStore.SettingKey.SETTING, "", AppUtils.FieldType.NUMERIC.name()));
    pictureSize = String.valueOf(settings.getSetting(SettingsStore.SettingKey.SETTING, "", AppUtils.CardStyle.SMALL_PIC.name()));

    pullToLoadView = (PullToLoadView) view.findViewById(R.id.pullToLoadView);
    progressView = (Imi24ProgressPullLoad) view.findViewById(R.id.lec_all);
    progressFrame = view.findViewById(R.id.frame_progress);
    rootView = view.findViewById(R.id.ha_view_main);

    AppUtils.hideView(progressFrame);

    progressView.findViews();
    progressView.setImi24OtherView(pullToLoadView);
    cart = new CartDatabase(getContext());
    // Distance used to move the product image and mini cart icon when an item enters or leaves the
    // cart.
    itemMargin = (int) getResources().getDimension(R.dimen.food_item_mines_plus_margin);
  }

  /**
   * Binds the adapter chosen from pictureSize. LARGE_PIC gets SmallProductAdapter with the large
   * shimmer layout, SMALL_PIC gets ProductAdapter, and any other value gets SmallProductAdapter
   * with the small shimmer layout. It then installs the paging callback and starts the first load.
   */
  private void setupList(final Context context, final View view) {
    pullToLoadView.isLoadMoreEnabled(hasMore);

    if (items == null) {
      items = new ArrayList<>();
    }

    // Check the card style and bind the appropriate adapter
    if (pictureSize.equals(AppUtils.CardStyle.LARGE_PIC.name()) || pictureSize.equals(AppUtils.CardStyle.SMALL_PIC.name())) {
      ShimmerRecyclerView list = pullToLoadView.getRecyclerView();
      if (pictureSize.equals(AppUtils.CardStyle.LARGE_PIC.name())) {
        list.setDemoLayoutReference(R.layout.layout_shimmer_large_item_product);
        list.setAdapter(new SmallProductAdapter(context, items, this));
      } else {
        if (pictureSize.equals(AppUtils.CardStyle.SMALL_PIC.name())) {
          list.setAdapter(new ProductAdapter(context, items, true, this));
          list.setDemoLayoutReference(R.layout.layout_shimmer_product);
        } else {
          list.setDemoLayoutReference(R.layout.layout_shimmer_small_product);
        }
      }

      list.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
    }
    else {
      ShimmerRecyclerView list = pullToLoadView.getRecyclerView();
      list.setAdapter(new SmallProductAdapter(context, items, this));
      list.setDemoLayoutReference(R.layout.layout_shimmer_small_product);
      list.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
    }

    pullToLoadView.setPullCallback(
        new PullCallback() {
          @Override
          public boolean isLoading() {
            return loading;
          }

          @Override
          public void onLoadMore() {
            loadProducts(context);
          }

          @Override
          public void onRefresh() {
            // Online, a refresh resets hasMore, shows the shimmer and clears the adapter. The cast
            // follows setupList, where only SMALL_PIC binds a ProductAdapter. It then reloads from
            // page 1.
            if (AppUtils.isNetworkAvailable(context)) {
              hasMore = true;
              pullToLoadView.getRecyclerView().showShimmerAdapter();

              if (pictureSize.equals(AppUtils.CardStyle.SMALL_PIC.name())) {
                ((ProductAdapter) pullToLoadView.getRecyclerView().getActualAdapter()).clearProducts();
              } else {
                ((SmallProductAdapter) pullToLoadView.getRecyclerView().getActualAdapter()).clearItems();
              }

              pullToLoadView.getRecyclerView().getActualAdapter().notifyDataSetChanged();
              page = 1;
              loadProducts(context);
            } else {
              // Offline, the error view's button retries through initLoad. The refresh indicator
              // is ended after 300 ms.
              showErrorState(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                  pullToLoadView.initLoad();
                }
              });
              AppUtils.showViewSnackbar(view, getString(R.string.error_in_connection), -1);

              new Handler()
                  .postDelayed(
                      new Runnable() {
                        public void run() {
                          pullToLoadView.setComplete();
                        }
                      },
                      300);
            }
          }

          @Override
          public boolean hasLoadedAllItems() {
            return !hasMore;
          }
        });

    // 连网状态检测
    if (AppUtils.isNetworkAvailable(context)) {
      // Loads only when the list is empty, so items already set through setItems are shown without
      // a new request.
      if (items.size() == 0) {
        pullToLoadView.initLoad();
      }
    } else {
      showErrorState(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          pullToLoadView.initLoad();
        }
      });
    }
  }

  /**
   * Shows the no-items message, whose button runs the Home action.
   */
  final void showEmptyState() {
    pullToLoadView.getRecyclerView().hideShimmerAdapter();
    progressView.setImi24Title(getString(R.string.have_not_item_menu));
    progressView.setButtonOnClick(
        new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            AppUtils.handleAction(getContext(), null, AppUtils.ActionType.Home, null, getActivity(), progressFrame);
          }
        });
  }

  /**
   * Replaces the list with the connection error view and gives its button the supplied listener.
   */
  private void showErrorState(View.OnClickListener onClickListener) {
    pullToLoadView.getRecyclerView().hideShimmerAdapter();
    progressView.setImi24Title(getString(R.string.error_in_connection));
    progressView.setImi24Text(getString(R.string.error_in_connection_check_your_connection));
    progressView.setAnimImi24LottieAnimationView("first_data/f8");
    progressView.setButtonOnClick(onClickListener);
    rootView.setBackgroundColor(getResources().getColor(R.color.lec_no_connection));
    progressView.hideOtherView();
  }

  @Override
  public void onMinusClick(
      View layoutBuy,
      TextView txtCount,
      ImageView imageView,
      ImageView minicart,
      View desc,
      int position) {
    // Does nothing at zero. Otherwise it decrements the count. Reaching 0 deletes the cart row and
    // slides the item back, for example 1 becomes 0. Any higher count only updates the row. The
    // database stays open until refreshCartCounts has used it.
    int count = items.get(position).getCount();
    if (count == 0) {
      return;
    }
    count--;
    items.get(position).setCount(count);
    cart.openWritable();

    if (count == 0) {
      layoutBuy.animate().alpha(0.0f).setDuration(500);

      // delete db
      cart.deleteCartItem(items.get(position));

      // ui
      minicart.setVisibility(View.GONE);
      txtCount.setVisibility(View.GONE);
      desc.setVisibility(View.GONE);

      // ui 2

      imageView.animate().translationY(0).setDuration(500).start();
      minicart.animate().translationY(-itemMargin).setDuration(500).start();


    } else {
      cart.updateCartItem(items.get(position));
    }

    // count update
    txtCount.setText(AppUtils.toEnglishDigitsWithContext(count, getContext()));

    MainActivity.refreshCartCounts(cart, settings);
    cart.close();
    notifyCartChanged(position);
  }

  @Override
  public void onPlusClick(
      View layoutBuy,
      TextView txtCount,
      ImageView imageView,
      ImageView minicart,
      View desc,
      int position,
      View anim) {
    // The count changes inside the animation's onStart, so nothing changes when the fragment has
    // no activity. Going from 0 to 1 inserts a cart row for the current branch and reveals the
    // count views. Larger counts update the existing row.
    if (getActivity() != null) {
      AppUtils.animateToCart(getActivity(), anim, 0.3f, 1000, 200, new AppUtils.AnimationCallback() {
        @Override
        public void onStart(Context context) {
          int count = items.get(position).getCount();
          items.get(position).setCount(++count);
          cart.openWritable();
          if (count == 1) {
            layoutBuy.animate().alpha(0.1f).setDuration(500);
            cart.insertCartItem(items.get(position), Integer.parseInt(AppUtils.getBranchId(settings)), null);


            // ui
            minicart.setVisibility(View.VISIBLE);
            txtCount.setVisibility(View.VISIBLE);
            desc.setVisibility(View.VISIBLE);

            // ui 2

            imageView.animate().translationY(-itemMargin).setDuration(500).start();
            minicart.animate().translationY(itemMargin).setDuration(500).start();
          } else {
            cart.updateCartItem(items.get(position));
          }

          txtCount.setText(AppUtils.toEnglishDigitsWithContext(count, getContext()));
          MainActivity.refreshCartCounts(cart, settings);
          cart.close();
          notifyCartChanged(position);
        }

        @Override
        public void onEnd(Context context) {

        }
      });
    }

  }

  // زمانی که کاربر بر روی خرید کلیک میکند
  @Override
  public void onBuyClick(
      View layoutBuy,
      TextView txtBuy,
      int position,
      Product3 food,
      View anim,
      TextView txtCount) {

    // Products with options always open the product screen. Otherwise buttonType decides the
    // action. BTN_TXT opens the product screen. BTN_MULTI toggles between 0 and 1. BTN_SEL puts
    // the item in the cart and opens the cart screen, or asks the user to log in first.
    if (AppUtils.toBoolean(food.hasOptions())) {
      AppUtils.openProductInfo(layoutBuy.getContext(), position, food.getProductId(), null);
    } else {

      if (buttonType.equals(AppUtils.FieldType.BTN_TXT.name())) {
        // redirect
         AppUtils.openProductInfo(layoutBuy.getContext(), position, food.getProductId(), null);
      }

      // Toggle
      else if (buttonType.equals(AppUtils.FieldType.BTN_MULTI.name())) {

        // Any non-zero count becomes 0, for example 3 becomes 0 and the row is deleted. A count of
        // 0 becomes 1 and is inserted within the animation.
        if (items.get(position).getCount() == 0) {
          items.get(position).setCount(1);
        } else items.get(position).setCount(0);

        // انیمیشن فقط برای حالت افزایشی
        if (items.get(position).getCount() != 0) {

          if (getActivity() != null) {

            AppUtils.animateToCart(getActivity(), anim, 0.3f, 1000, 200, new AppUtils.AnimationCallback() {
              @Override
              public void onStart(Context context) {
                cart.openWritable();
                layoutBuy.animate().alpha(0.1f).alpha(0.1f).setDuration(500);
                txtBuy.setBackgroundResource(R.drawable.bg_buy_select);
                txtBuy.setTextColor(context.getResources().getColor(R.color.white));
                cart.insertCartItem(items.get(position), Integer.parseInt(AppUtils.getBranchId(settings)), null);

                // DB
                cart.close();


                MainActivity.refreshCartCounts(cart, settings);
                notifyCartChanged(position);
              }

              @Override
              public void onEnd(Context context) {

              }
            });
          }
        } else {
          // ui
          layoutBuy.animate().alpha(0.0f).setDuration(500);
          txtBuy.setBackgroundResource(R.drawable.bg_buy);
          txtBuy.setTextColor(getResources().getColor(R.color.btn_buy));


          // DB

          cart.openWritable();
          cart.deleteCartItem(items.get(position));
          cart.close();

          MainActivity.refreshCartCounts(cart, settings);
          notifyCartChanged(position);
        }


      } else if (buttonType.equals(AppUtils.FieldType.BTN_SEL.name())) {
        // select

        if (AppUtils.isLoggedIn(settings)) {
          cart.openWritable();
          // The count is set and the activity started with request code 1001, which
          // onActivityResult handles, before the row is inserted.
          items.get(position).setCount(1);

          Intent intent = new Intent();
          intent.setClass(layoutBuy.getContext(), ShoppingCartActivity.class);
          intent.putExtra("", position);
          intent.putExtra("", food.getProductId());
          startActivityForResult(intent, 1001);

          cart.insertCartItem(items.get(position), Integer.parseInt(AppUtils.getBranchId(settings)), null);

          // DB
          cart.close();
          MainActivity.refreshCartCounts(cart, settings);
        } else {
          Intent intent = new Intent(layoutBuy.getContext(), LoginOrRegisterActivity.class);
          startActivityForResult(intent, 1003);
        }
      }
    }
  }

  @Override
  public void onSelectClick(View itemView, TextView txtCount, ImageView imageView, ImageView minicart, View desc, int position, View anim) {
    // Selecting an item does the same as clicking it: it opens the product screen.
    onItemClick(itemView, position, items.get(position));
  }

  @Override
  public void onItemClick(View itemView, int position, Product3 food) {
      AppUtils.openProductInfo(itemView.getContext(), position, food.getProductId(), null);
  }

  public ArrayList<Product3> getItems() {
    return items;
  }

  public void setItems(ArrayList<Product3> items) {
    this.items = items;
  }

  /**
   * Safe to call before the view exists. It does nothing until pullToLoadView is set.
   */
  public void refreshList() {
    if (pullToLoadView != null) {
      pullToLoadView.getRecyclerView().getActualAdapter().notifyDataSetChanged();
    }
  }

  public void setCartListener(CartListener cb) {
    cartListener = cb;
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);

    // Replaces the list entry with the product returned by the cart screen. A position of -1 is
    // resolved by matching the product id, and the last match wins. cartListener is then told the
    // new count even when no position was found.
    if (requestCode == 1001 && resultCode == Activity.RESULT_OK) {
      Bundle extras = data.getExtras();
      if (extras != null) {
        Product3 selectedFood = (Product3) extras.getSerializable("");
        if (selectedFood != null) {
          int position = extras.getInt("");
          // Without a position, look the product up by its id
          if (position == -1) {
            if (AppUtils.isNotEmpty(items)) {
              for (int i = 0; i < items.size(); i++) {
                if (items.get(i).getProductId() == selectedFood.getProductId()) {

                  position = i;
                }
              }
            }
          }
          if (position != -1) items.set(position, selectedFood);
          cartListener.updateObserverViewAndValue(selectedFood.getCategoryId(), selectedFood.getProductId(), selectedFood.getCount());
        }
      }
    }


  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    if (getArguments() != null) {
      // page defaults to 1 and listIndex to -1. mode is read and then overridden by the value
      // under a second key when that key is present.
      page = getArguments().getInt(LOADED_PAGE, 1);
      mode = getArguments().getInt(MODE);
      listIndex = getArguments().getInt(LIST_INDEX, -1);
      mode = getArguments().getInt("q9", mode);
    }
  }

  @Override
  public View onCreateView(
      LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // Inflate the layout for this fragment
    return inflater.inflate(R.layout.fragment_sub_product, container, false);
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    // initViews must run first, because setupList uses pullToLoadView and pictureSize that it
    // sets.
    initViews(view);
    setupList(getContext(), view);
  }

}
