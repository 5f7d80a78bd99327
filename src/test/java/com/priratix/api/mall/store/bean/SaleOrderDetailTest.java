/*
 * Round-trips an order line through Java serialization, writing it to an in-memory byte stream and
 * reading it back, and checks that a category nested in its product comes back with it. Every
 * object reachable from the line must be serializable, or writeObject throws
 * NotSerializableException.
 */
package com.priratix.api.mall.store.bean;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/** An order line goes into a screen's intent whole, its product's categories with it. */
public class SaleOrderDetailTest {

    @Test
    public void aLineWithACategorisedProductSerializes() throws Exception {
        SaleOrderDetail detail = new SaleOrderDetail();
        detail.product = new SaleOrderDetail.ProductBean();
        detail.product.category1 = new SimpleCategory();
        detail.product.category1.name = "Drinks";
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        new ObjectOutputStream(bytes).writeObject(detail);
        // If the product or its category were not written with the line, reading the name below
        // would fail.
        SaleOrderDetail read = (SaleOrderDetail) new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
        assertEquals("Drinks", read.product.category1.name);
    }
}
