package com.solranex.ceramicgiftpurchasing.entity;

/**
 * One row of a sort or type picker: its label, its code (a number as text) and whether it is chosen.
 */
public class ProductSearch {
    private String name;
    private String id;
    private boolean select;

    public ProductSearch(String name, String id, boolean select) {
        this.name = name;
        this.id = id;
        this.select = select;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
