/*
 * Abstract base for searches that re-declares search abstract and adds no behaviour.
 */
package com.landerex.utils.client.search;

import java.util.Map;

public abstract class AbstractViolateSearch implements IViolateSearch{
    @Override
    public abstract String search(Map<String, String> params);
}
