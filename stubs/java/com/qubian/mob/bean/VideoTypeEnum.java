// Stands in for the qubian ad SDK (com.qubian.mob), which is not served: what a feed item is.
package com.qubian.mob.bean;

public enum VideoTypeEnum {
    VIDEO, AD
}
