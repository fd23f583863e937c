/*
 * A presenter contract for the survey screen that only ties a lifecycle to SurveyView.
 */
package br.com.bellalio.clarofree.modules.main.hub.survey

import app.ui.base.LifecycleComponent

interface SurveyPresenter : LifecycleComponent<SurveyView>
