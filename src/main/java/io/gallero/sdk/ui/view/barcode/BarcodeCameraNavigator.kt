/*
 * Routes navigation events to scanner activity actions. Three named event strings map to cancel,
 * permission settings and permission request. Any BarcodeScanned event maps to finishing with the
 * result.
 */
package io.gallero.sdk.ui.view.barcode

import fj.data.List

import io.gallero.sdk.ui.utils.navigator.NodeNavigator
import io.gallero.sdk.ui.utils.navigator.Nodes

class BarcodeCameraNavigator : NodeNavigator(
        List.list(
                Nodes.actionNode(Nodes.anyOf(List.list<String>("NAVIGATE_CANCEL_SNAPPING")), NavigatorAction.CANCEL_SCANNING),
                Nodes.actionNode(Nodes.anyOf(List.list<String>("NAVIGATE_CAMERA_PERMISSION_SETTINGS")), NavigatorAction.OPEN_PERMISSION_SETTINGS),
                Nodes.actionNode(Nodes.anyOf(List.list<String>("NAVIGATE_REQUEST_CAMERA_PERMISSION")), NavigatorAction.REQUEST_CAMERA_PERMISSION),
                Nodes.actionNode(BarcodeScannedPredicate, NavigatorAction.FINISH_WITH_RESULT)))
