/*
 * Chooses which request chain onAuthCompleted starts, one value per switch case.
 */
package com.ixtero;

/**
 * The signed-in requests that YoutubeAppMethods.authenticate sends.
 */
public enum YoutubeServiceType {
	SUBSCRIBE, LIKE, DISLIKE, ADD_TO_FAVORITE
}
