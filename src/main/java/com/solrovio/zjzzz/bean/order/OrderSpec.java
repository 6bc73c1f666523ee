/*
 * Serializable spec of an order. OrderListActivity shows its name at the start of each row.
 */
package com.solrovio.zjzzz.bean.order;

import java.io.Serializable;

public class OrderSpec implements Serializable {
    private String name;
    private String instruction;

    public String getName() {
        return name;
    }

    public String getInstruction() {
        return instruction;
    }
}
