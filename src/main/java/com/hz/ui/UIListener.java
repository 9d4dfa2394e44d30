/*
 * Callback interface through which a screen hands its events back to the code that opened it; both
 * calls pass the screen itself, so the listener knows which one fired.
 */
package com.hz.ui;

/**
 * Receives what happens on a screen: processLayerAction gets the screen and an action (0: the
 * action widget fired; 4 and 5: the focus moved back or forward; larger numbers are sent by the
 * features themselves), processLayerClose gets a screen the user leaves with back.
 */
public interface UIListener {

	public void processLayerAction(UIHandler uiHandler, int actionType);

	public void processLayerClose(UIHandler uiHandler);
}
