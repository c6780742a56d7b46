/*
 * Serializable reply shape nested as responses, each holding textAnnotations; every annotation
 * carries a description string and a boundingPoly whose vertices are integer x, y points.
 */
package com.galravia.art;

import java.io.Serializable;
import java.util.List;

public class ImageTranslateResponse implements Serializable {

    public List<TransResponse> responses;

    public class TransResponse implements Serializable {

        public List<TransTextAn> textAnnotations;
    }

    public class TransTextAn implements Serializable {
        public String description;
        public BoundingPoly boundingPoly;
    }

    public class BoundingPoly implements Serializable {
        public List<VerticeInfo> vertices;
    }

    public class VerticeInfo implements Serializable {
        public int x, y;
    }
}
