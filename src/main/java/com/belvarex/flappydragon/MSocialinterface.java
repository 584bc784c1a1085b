/*
 * Callbacks that report, by a boolean flag, social-network authorization, user-data parsing and
 * publishing.
 */
package com.belvarex.flappydragon;

public interface MSocialinterface
{
	public void onFacebookAuthorizedComplete(boolean flag);

	public void onParsingUserDataComplete(boolean flag);

	public void onPublishComplete(boolean flag);
}
