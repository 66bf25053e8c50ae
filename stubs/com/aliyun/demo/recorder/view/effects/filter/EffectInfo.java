/** Stand-in for the Aliyun svideo demo's EffectInfo (shrunk to filter.b): the app names it only as a parameter type. */
package com.aliyun.demo.recorder.view.effects.filter;

public class EffectInfo {
}
