/*
 * Whether an order is delivered or collected; NONE means neither has been chosen.
 */
package com.zalnera.model;

public enum OrderType {
	NONE,
	DELIVERY,
	COLLECT
}
