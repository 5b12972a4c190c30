/*
 * Base for the domain models, holding the string id that each subclass sets in its constructor.
 */
package com.ep.commons.domain.model;

/**
 * 模型基类
 */
public abstract class AbstractModel {

    protected String id;

    public String getId() {
        return id;
    }
}
