// Stand-in for Unity LevelPlay's mediation types (not served): used only as parameter types by the app.
package com.unity3d.mediation

class LevelPlayAdInfo(val adUnitId: String)

class LevelPlayAdError(val adUnitId: String?, val errorCode: Int, val errorMessage: String)
