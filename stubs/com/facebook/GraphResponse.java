// Stand-in for the Facebook SDK's GraphResponse: passed along with the Graph stand-in's answer;
// it carries nothing else.
package com.facebook;

public class GraphResponse {
    GraphResponse() {}
}
