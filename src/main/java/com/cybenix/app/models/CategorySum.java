package com.cybenix.app.models;

/**
 * One slice of the expense pie: a category's name and its summed amount.
 */
public class CategorySum {
    public String category;
    public double total;
}
