/*
 * The user in that response: an id, a name and avatar images.
 */
package com.ximalaya.ting.android.model.auth;

import java.util.List;

public final class RennUser{
    public Long id;
    public String name;
    public List<Avatar> avatar;
}
