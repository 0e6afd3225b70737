/*
 * Injection method for ChannelPageFragment; ChannelPageFragmentBase.inject casts its component to
 * this.
 */
package de.elmenex.messeapp.core.fragments;

public interface FragmentComponent {

  void injectInto(ChannelPageFragment fragment);
}
