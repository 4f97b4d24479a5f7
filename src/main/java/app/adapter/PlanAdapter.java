/*
 * Lists the purchase plans for one product and, when the product's flag is true, puts an extra
 * first row for buying the product itself. Item count, view type, binding, view creation and
 * getPlanPosition all apply the same one-row offset, so they must stay in step. A plan row is
 * tinted with the plan's colour and shows price, currency, duration and an HTML description.
 * Tapping its price stores the plan in CartDatabase with the branch id and opens the cart or the
 * login screen. The product row adds the product to the cart once and then opens the cart or login
 * screen for a result.
 */
package app.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.evlerix.imi24.app.activity.LoginOrRegisterActivity;
import com.evlerix.imi24.app.activity.ShoppingCartActivity;
import com.evlerix.imi24.app.model.OrderContext;
import com.evlerix.imi24.app.model.Plan;
import com.evlerix.imi24.app.utils.AppUtils;
import com.evlerix.imi24.app.utils.CartDatabase;
import com.evlerix.imi24.app.utils.SettingsStore;
import com.evlerix.indiv.zarin.catering.R;
import com.squareup.picasso.Picasso;
import jp.wasabeef.picasso.transformations.RoundedCornersTransformation;

import java.util.ArrayList;

public class PlanAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Price shown in the product row, formatted by AppUtils.formatPriceString.
     */
    public double price;

    /**
     * Shared by all holders and overwritten on each plan bind, so it holds the colour of the last
     * bound plan.
     */
    public int planColor;
    /**
     * Set to true after either kind of row writes to the cart; nothing in this class sets it back.
     */
    public Boolean purchased = false;
    /**
     * A value of 1 picks the "file" wording in the product row; any other value picks the "course"
     * wording.
     */
    int planType;

    private Activity activity;
    private ArrayList<Plan> plans;
    SettingsStore settingsStore;
    OrderContext product;
    String currencyUnit;
    private CartDatabase orderDatabase;
    private String imageBaseUrl;
    RoundedCornersTransformation cornerTransform;
    private final int viewTypeProduct = 1;
    private final int viewTypePlan = 2;

    public PlanAdapter(final Activity activity
            , final ArrayList<Plan> plans
            , final OrderContext product,double price, int planType) {
        this.activity = activity;
        this.price = price;
        this.plans = plans;
        this.product = product;
        this.planType=planType;
        this.settingsStore = AppUtils.settingsOrDefault(activity, null);

        // Currency unit from setting "q37", or empty when it is not set; every row shows it next
        // to the price.
        currencyUnit = settingsStore.getSetting(SettingsStore.SettingKey.SETTING,
                "q37",
                "");
        // One database helper per adapter, opened and closed around each click that writes.
        this.orderDatabase = new CartDatabase(activity);
        this.imageBaseUrl = AppUtils.getBaseUrl();
        this.cornerTransform = new RoundedCornersTransformation((int) activity.getResources()
                .getDimension(R.dimen.radius_corner), 0);
    }

    @Override
    public int getItemCount() {
        // For example, 3 plans with the flag true give 4 rows, the first being the product row.
        int item_count = plans.size();
        if (AppUtils.toBoolean(product.getProduct().getProductFlag())) {
            item_count = item_count + 1;
        }
        return item_count;
    }

    @Override
    public int getItemViewType(final int position) {
        if (AppUtils.toBoolean(product.getProduct().getProductFlag()) && position == 0) {
            return viewTypeProduct;
        } else {
            return viewTypePlan;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // With the flag true, position 2 binds plans.get(1); with it false, position 2 binds
        // plans.get(2).
        if (AppUtils.toBoolean(product.getProduct().getProductFlag())) {
            if (position == 0) {
                ProductPlanHolder planHolder = (ProductPlanHolder) holder;
                planHolder.bindBuyForever();
            } else {
                PlanHolder planHolder = (PlanHolder) holder;
                planHolder.bind(plans.get(position - 1));
            }
        } else {
            PlanHolder planHolder = (PlanHolder) holder;
            planHolder.bind(plans.get(position));
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // When the flag is false, getItemViewType only ever returns the plan type, so only plan
        // rows are inflated.
        if (AppUtils.toBoolean(product.getProduct().getProductFlag())) {
            if (viewType == viewTypeProduct) {
                View view = LayoutInflater.from(activity)
                        .inflate(R.layout.activity_type_product_plan, parent, false);
                return new ProductPlanHolder(view);
            } else {
                View view = LayoutInflater.from(activity)
                        .inflate(R.layout.activity_type_plan, parent, false);
                return new PlanHolder(view);
            }
        } else {
            View view = LayoutInflater.from(activity)
                    .inflate(R.layout.activity_type_plan, parent, false);
            return new PlanHolder(view);
        }
    }

    class PlanHolder extends RecyclerView.ViewHolder {
        TextView planName;
        TextView durationText;
        TextView planPrice;
        TextView planDescription; TextView goToPlanButton;
        LinearLayout priceLayout;
        LinearLayout planLayout;
        TextView monetaryUnit;

        PlanHolder(final View itemView) {
            super(itemView);
            this.planName = itemView.findViewById(R.id.atp_tv_name_type_plan);
            this.planPrice = itemView.findViewById(R.id.atp_tv_price_plan);
            this.monetaryUnit = itemView.findViewById(R.id.atp_tv_monetaryUnit_plan);

            this.durationText = itemView.findViewById(R.id.atp_tv_des_expire_time_plan);
            this.planDescription = itemView.findViewById(R.id.atp_tv_des_plans);
            this.goToPlanButton = itemView.findViewById(R.id.atp_btn_go_to_plan);
            this.priceLayout = itemView.findViewById(R.id.atp_btn_item_price_plan);
            this.planLayout = itemView.findViewById(R.id.app_ll_all_plan);


            this.goToPlanButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    // The dialog gets the name, title and colour of the plan at this row's
                    // offset-adjusted index.
                    new AppUtils.PlanDialog(activity, plans.get(getPlanPosition()
                            ).getName(), plans.get(getPlanPosition()
                    ).getTitle(), plans.get(getPlanPosition()
                    ).getColor()).dialog.show();
                }
            });

            priceLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    // The plan is inserted before the login check, so it reaches the cart even
                    // when the user is not logged in.
                    orderDatabase.openWritable();
                    orderDatabase.insertProductPlan(
                             plans.get(getPlanPosition()
                                    ).getId(), plans.get(getPlanPosition()
                                    ).getName()
                                   ,Integer.parseInt(
                                            AppUtils.getBranchId(settingsStore)));
                    orderDatabase.close();
                    purchased = true;
                    if (AppUtils.isLoggedIn(settingsStore)) {
                        // When logged in, the cart opens with the plan id under "q43"; otherwise
                        // the login screen opens with no extras.
                        Intent intent = new Intent(activity, ShoppingCartActivity.class);
                        intent.putExtra("q43", plans.get(getPlanPosition()
                        ).getId());
                        activity.startActivity(intent);
                    } else {
                        Intent intent = new Intent(activity, LoginOrRegisterActivity.class);
                        activity.startActivity(intent);
                    }
                }
            });
        }

        public void bind(final Plan plan) {

            // A non-blank colour must be a string Color.parseColor accepts, or it throws
            // IllegalArgumentException. A blank colour gives 0, a transparent tint that leaves the
            // drawables' own colours unchanged under SRC_ATOP.
            if(AppUtils.isNotBlank(plan.getColor())) {
                planColor=  Color.parseColor(plan.getColor());
            } else {
                planColor = 0;
            }
            // The same tint is applied to three backgrounds: the price button, the whole plan card
            // and the view-plan button.
            Drawable drawableCard = activity.getResources().getDrawable(R.drawable.bg_crad_price_plan);
            drawableCard.setColorFilter(planColor, PorterDuff.Mode.SRC_ATOP);
            priceLayout.setBackground(drawableCard);

            Drawable drawablePlan = activity.getResources().getDrawable(R.drawable.bg_type_item_plans);
            drawablePlan.setColorFilter(planColor, PorterDuff.Mode.SRC_ATOP);
            planLayout.setBackground(drawablePlan);

            Drawable drawableView = activity.getResources().getDrawable(R.drawable.bg_view_plan);
            drawableView.setColorFilter(planColor, PorterDuff.Mode.SRC_ATOP);
            goToPlanButton.setBackground(drawableView);



            // When the product row is present, the wording says the product can also be bought
            // through the plan.
            if (AppUtils.toBoolean(product.getProduct().getProductFlag())) {
                planName.setText(String.format(activity.getString(R.string._course_can_also_be_purchased_by_the_plan),
                        product.getProduct().getName(), plan.getName()));
            } else {
                planName.setText(String.format(activity.getString(R.string.course_can_be_purchased_by_the_plan),
                        product.getProduct().getName(), plan.getName()));
            }
            planPrice.setText(AppUtils.formatPriceString(String.valueOf(plan.getPrice()),
                    activity));
            monetaryUnit.setText( currencyUnit);
            // " * " is joined to the pattern before formatting, which fills in the plan name and
            // the duration in days.
            durationText.setText(String.format(" * " + activity.
                            getString(R.string.the_duration_of_the_plan_is_days),
                    plan.getName(), plan.getDurationDays()));
            // API 24 and above use the compact HTML mode; older versions use the one-argument
            // form.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                planDescription.setText(Html.fromHtml(plan.getDescription(),
                        Html.FROM_HTML_MODE_COMPACT));
            } else {
                planDescription.setText(Html.fromHtml(plan.getDescription()));
            }
            goToPlanButton.setText(String.format(activity.
                    getString(R.string.view_courses_in_the_plan), plan.getName()));
        }

        // Index into plans, skipping the product row shown first when the product flag is set
        public int getPlanPosition() {
            // For example, adapter position 3 with the flag true gives plan index 2.
            int position = getAdapterPosition();
            if (AppUtils.toBoolean(product.getProduct().getProductFlag())) {
                position = position - 1;
            }
            return position;
        }
    }

    class ProductPlanHolder extends RecyclerView.ViewHolder {
        View cardView;
        TextView productName;
        TextView discountText;
        AppCompatImageView productImage;
        AppCompatImageView productImageSecond;
        TextView priceText;
        View buyButton; View productImageCard;

        ProductPlanHolder(final View itemView) {
            super(itemView);
            this.cardView = itemView.findViewById(R.id.app_all_card_view_plan);
            this.productImageCard= itemView.findViewById(R.id.app_card_view_iv_item_product);

            this.buyButton = itemView.findViewById(R.id.app_btn_sell_plan);
            this.productImage = itemView.findViewById(R.id.app_iv_item_product);
            this.productImageSecond=itemView.findViewById(R.id.app_iv_item_product_2);
            this.productName = itemView.findViewById(R.id.app_tv_name_item_product);
            this.discountText = itemView.findViewById(R.id.app_tv_dis_sell_plan);
            this.priceText = itemView.findViewById(R.id.app_tv_price_item_product);
            // Below API 21 the plain second image view replaces the card. Both images are loaded
            // on bind, so whichever one is visible shows the picture.
            if (Build.VERSION.SDK_INT < 21) {
                productImageCard.setVisibility(View.GONE);
                productImageSecond.setVisibility(View.VISIBLE);
            } else {
                productImageCard.setVisibility(View.VISIBLE);
                productImageSecond.setVisibility(View.GONE);
            }

        }

        public void bindBuyForever() {
            this.cardView.setVisibility(View.VISIBLE);
            // The pattern takes the product name, the formatted price and the currency unit.
            this.priceText.setText(String.format(activity.getString(R.string.buy_for_ever),
                    product.getProduct().getName(), AppUtils.formatPriceString(
                            String.valueOf(price),
                            activity),  currencyUnit));
            this.productName.setText(product.getProduct().getName());

            if(planType==1){
                this.discountText.setText(activity.getString(R.string.you_can_use_the_locked_content_of_this_file_after_payment));

            }else {
                this.discountText.setText(activity.getString(R.string.you_can_use_the_locked_content_of_this_course_after_payment));
            }

            // Both image views load the same URL with the same options.
            Picasso.get().load(imageBaseUrl + product.getProduct().getImageUrl())
                    .fit()
                    .error(R.drawable.bg_not_load_image)
                    .placeholder(R.drawable.bg_not_load_image)
                    .centerCrop()
                    .transform(cornerTransform)
                    .into(productImage);

            Picasso.get().load(imageBaseUrl + product.getProduct().getImageUrl())
                    .fit()
                    .error(R.drawable.bg_not_load_image)
                    .placeholder(R.drawable.bg_not_load_image)
                    .centerCrop()
                    .transform(cornerTransform)
                    .into(productImageSecond);

            // The listener is set again on every bind and reads the product at click time.
            buyButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    // Only a product whose state is 0 is inserted. The state is set to 1 first, so
                    // later taps skip the insert but still open the cart or login screen.
                    if (product.getProduct().getPurchasedState() == 0) {
                        orderDatabase.openWritable();
                        product.getProduct().setPurchasedState(1);
                        orderDatabase.insertCartItemFromSource(product,
                                Integer.parseInt(
                                        AppUtils.getBranchId(settingsStore)),null);
                        orderDatabase.close();
                        purchased = true;
                    }
                    if (AppUtils.isLoggedIn(settingsStore)) {
                        Intent intent = new Intent(activity, ShoppingCartActivity.class);
                        // Request code 1002 marks a return from the cart. Request code 1003 marks
                        // a return from login, which is started with "q6" set to true. The calling
                        // activity handles both results.
                        activity.startActivityForResult(intent,1002);
                    } else {
                        Intent intent = new Intent(activity, LoginOrRegisterActivity.class);
                        intent.putExtra("q6", true);
                        activity.startActivityForResult(intent, 1003);
                    }

                }
            });
        }
    }
}
