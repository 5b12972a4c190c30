/*
 * Organization model with an id and a name, where toString yields only the name.
 */
package com.ep.commons.domain.model;

/**
 * 机构
 */
public class Organ extends AbstractModel {

    private String name;

    public Organ(String id, String name) {
        this.id = id;
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
