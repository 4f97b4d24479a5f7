/*
 * Click handler that does nothing, used for the order-success dialog's hidden close button.
 */
package app.address;

import android.view.View;

class EmptyClickListener implements View.OnClickListener {
    final OrderSubmitCallback callback;

    EmptyClickListener(OrderSubmitCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(View v) {
    }
}
