/*
 * Holds preview strings; the detail dialog turns each into a list row.
 */
package com.talrabex.android.input.simeji.kaomoji.store.entity;

import java.io.Serializable;
import java.util.List;

public class DicPreviewData implements Serializable {
    public List<String> list;
}
