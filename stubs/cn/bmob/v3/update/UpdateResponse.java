// Stand-in for the SDK's update details; the app reads none of them.
package cn.bmob.v3.update;

public class UpdateResponse {
}
