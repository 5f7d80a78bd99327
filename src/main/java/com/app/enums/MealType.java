package com.app.enums;

/**
 * Restaurant kind of a store; the value is its position in the industry type setting
 * ("index:name").
 */
public enum MealType {
    Default("Default", 0),
    FastMeal("FastMeal", 1);

    public String name;
    public int value;

    MealType(String name, int value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public int getValue() {
        return value;
    }
}
