/*
 * Holds two string values plus an optional id, filled by one of three constructors or by setters.
 */
package com.solranex.ceramicgiftpurchasing.entity;

public class Parameter {

    private String oneParameter;

    private String twoParameter;

    //实体类id
    private String id;
    /**
     * Leaves id null; use the three-argument form when an id is needed.
     */
    public Parameter(String oneParameter, String twoParameter) {
        this.oneParameter = oneParameter;
        this.twoParameter = twoParameter;
    }



    public Parameter(String oneParameter, String twoParameter, String id) {
        this.oneParameter = oneParameter;
        this.twoParameter = twoParameter;
        this.id = id;
    }

    /**
     * Leaves all three fields null, for filling through setters.
     */
    public Parameter() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getOneParameter() {
        return oneParameter;
    }

    public void setOneParameter(String oneParameter) {
        this.oneParameter = oneParameter;
    }

    public String getTwoParameter() {
        return twoParameter;
    }

    public void setTwoParameter(String twoParameter) {
        this.twoParameter = twoParameter;
    }
}
