// Stand-in for LeanCloud chat kit's profile provider type; the app calls none of its members.
package cn.leancloud.chatkit;

public interface LCChatProfileProvider {
}
