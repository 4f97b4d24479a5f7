/*
 * Robolectric tests of the cart's SQLite store. Each test opens a writable CartDatabase in
 * @Before, then adds, updates and removes rows through it. Rows are matched by product id within
 * the int basket argument, which the tests use as a branch id. The tests rely on each one starting
 * from an empty cart.
 */
package com.evlerix.imi24.app.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.evlerix.imi24.app.model.Product3;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CartDatabaseTest {
    private CartDatabase cart;

    @Before
    public void open() {
        cart = new CartDatabase(RuntimeEnvironment.getApplication());
        // Every test writes to the cart, so the database is opened writable before each one.
        cart.openWritable();
    }

    /**
     * Only the id and count change between calls, and category 3 is fixed. Rows are told apart by
     * product id.
     */
    private static Product3 product(int id, int count) {
        Product3 product = new Product3();
        product.setProductId(id);
        product.setCategoryId(3);
        product.setCount(count);
        return product;
    }

    @Test
    public void addChangeAndRemoveAProductInABasket() {
        // The null third argument and the null first argument of getCartItems are passed unchanged
        // in every call here.
        assertTrue(cart.insertCartItem(product(10, 2), 1, null));
        assertEquals(2, cart.getCartItems(null, 1).get(0).getCount());

        // The update finds the row by product id 10 and replaces its count, so the total for
        // basket 1 becomes 5 rather than 2 + 5.
        assertTrue(cart.updateCartItem(product(10, 5)));
        assertEquals(5, cart.getTotalQuantity(1));

        assertTrue(cart.deleteCartItem(product(10, 5)));
        assertTrue(cart.getCartItems(null, 1).isEmpty());
        // Deleting a product that has no row returns false.
        assertFalse(cart.deleteCartItem(product(10, 5)));
    }

    @Test
    public void basketsOfTwoBranchesAreKeptApart() {
        cart.insertCartItem(product(10, 2), 1, null);
        cart.insertCartItem(product(11, 3), 2, null);
        assertEquals(2, cart.getTotalQuantity(1));
        assertEquals(3, cart.getTotalQuantity(2));

        // Only basket 1's rows go. Basket 2 still holds product 11.
        cart.deleteCartItemsByBasket(1);
        assertEquals(0, cart.getTotalQuantity(1));
        assertEquals(11, cart.getCartItems(null, 2).get(0).getProductId());
    }

    @Test
    public void aProductAlreadyInTheCartIsNotAddedTwice() {
        assertTrue(cart.insertCartItem(product(10, 2), 1, null));
        // A second insert of product 10 into the same basket is refused and adds no row, whatever
        // its count.
        assertFalse(cart.insertCartItem(product(10, 4), 1, null));
        assertEquals(1, cart.getCartItems(null, 1).size());
    }
}
