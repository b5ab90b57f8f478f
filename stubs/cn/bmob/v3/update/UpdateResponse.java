package cn.bmob.v3.update;

/** Stand-in for the SDK's update details; the app reads none of them. */
public class UpdateResponse {
}
