/*
 * Holds two teams' names and logos, start and end times, leg text, leg image and a channelsID
 * string for one match.
 */
package com.live.ayatv.models

data class MatchesModel(
    val team_name1: String? = null,
    val team_name2:String? = null,
    val team_logo1:String? = null,
    val team_logo2:String? = null,
    val startTime:String? = null,
    val endTime:String? = null,
    val leg:String? = null,
    val imgLeg:String? = null,
    val channelsID:String? = null
)
