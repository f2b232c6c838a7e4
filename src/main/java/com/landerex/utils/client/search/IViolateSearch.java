/*
 * Contract for a search that takes string parameters and returns a string.
 */
package com.landerex.utils.client.search;

import java.util.Map;

public interface IViolateSearch {
    String search(Map<String, String> params);

}
