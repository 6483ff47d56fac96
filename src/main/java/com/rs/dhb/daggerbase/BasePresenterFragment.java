package com.rs.dhb.daggerbase;

import androidx.fragment.app.Fragment;

import com.rsung.dhbplugin.network.NetworkCallback;

/** Fragment base receiving RPC replies itself: subclasses implement networkSuccess and may override networkFailure / permissionDenied. */
public abstract class BasePresenterFragment extends Fragment implements NetworkCallback {
}
