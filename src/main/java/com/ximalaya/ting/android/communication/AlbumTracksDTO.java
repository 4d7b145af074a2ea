/*
 * Wraps the list of tracks that belong to an album in a reply.
 */
package com.ximalaya.ting.android.communication;

import java.util.List;

public final class AlbumTracksDTO {

	public List<TrackInfoBelongAlbumDTO> list;
}
