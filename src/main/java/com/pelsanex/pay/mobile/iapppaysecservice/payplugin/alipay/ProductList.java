package com.pelsanex.pay.mobile.iapppaysecservice.payplugin.alipay;

import java.util.ArrayList;

/** The products that AlixDemo lists. */
public final class ProductList {

    public ArrayList<Product> products = new ArrayList<Product>();

    /**
     * Not static, so each Product needs an enclosing ProductList instance to be created.
     */
    public final class Product {

        public String name;

        public String description;

        /** Shown as given; AlixDemo strips its text prefix for the order's total_fee. */
        public String price;

        public int quantity;
    }
}
