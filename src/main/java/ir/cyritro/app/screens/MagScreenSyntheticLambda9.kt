/*
 * Gathers many no-argument callbacks that share one MutableState into a single Function0 class.
 * The body that runs is chosen by an integer tag fixed at construction.
 */
package ir.cyritro.app.screens

import androidx.compose.runtime.MutableState

// Runs the screen lambda selected by classId with the captured state.
class MagScreenSyntheticLambda9(
    private val classId: Int,
    private val state: MutableState<Any>,
) : Function0<Unit> {
    /**
     * Tags 0 through 28 each select their own function. Any other value, including negatives and
     * numbers of 29 or more, falls to the else branch. Every branch receives the same state
     * instance.
     */
    override fun invoke(): Unit = when (classId) {
        // For example, classId 0 calls r8Lambda_SIS3adnHZEhLg84HU_TuIY_TSio with the captured
        // state and returns its Unit.
        0 -> r8Lambda_SIS3adnHZEhLg84HU_TuIY_TSio(state)
        1 -> r8Lambda_lbPBc_qPFwRPXxtac2VmImwBqVE(state)
        2 -> r8Lambda_GypUXRaB7q6NwzzYsIoAwNaLb4E(state)
        3 -> r8Lambda_WL0ILGiG6aDC5SX1sW03tB78q_w(state)
        4 -> r8Lambda_2ly7nZq7P0C6TObPuaYzGcs4smQ(state)
        5 -> r8Lambda_zldiZ_OK_GM35LXrojYQs2RlYDc(state)
        6 -> r8Lambda_m7PLmoie_et6rYmtpzciOQgJ3lM(state)
        7 -> r8Lambda_4sYQRfSTRi2LUYfMJhAeWBuKd54(state)
        8 -> r8Lambda_H_n3rBgSkhFWr89HcrybqPU_JHM(state)
        9 -> r8Lambda_80kVHsWvmiV6PcWuIcGwEck35Cg(state)
        10 -> r8Lambda_ynIffuVk3bLQsSFeMMsSZMuSvS0(state)
        11 -> r8Lambda_q_k04xjHPQtuZpMrycbbI9MyDV8(state)
        12 -> r8Lambda_a4nFTKtfzgQWJwI4DGpv_P5GfJk(state)
        13 -> r8Lambda_iNuUfcnBZUojl_qvBbFO0xyVuwQ(state)
        14 -> r8Lambda_d4DgABn9pHkGysmyzp6auzhKARk(state)
        15 -> r8Lambda_U0fLdS48nBIQAN0AM1GQEvKDniI(state)
        16 -> r8Lambda_cMYtszp86ay6F9sddKmgKMk56nY(state)
        17 -> r8Lambda_NEaskfzCKel9uTb3e3ghYsbIhZA(state)
        18 -> r8Lambda_y_xJzUSVIxvemuNQ8ck5eb58otk(state)
        19 -> r8Lambda_FODb5u8CCrigL5wWBvjj_ylYWjs(state)
        20 -> r8Lambda_VC_Vel4p9qROHgZZh9Y6SFBl1cU(state)
        21 -> r8Lambda_qeD2nCDwAaNHRwNTQt7L4SEZ1NA(state)
        22 -> r8Lambda_EoK3Li28c7CMxASv19StTjXXED8(state)
        23 -> r8Lambda_DvpIvWVg4EFLnN_F3LPV_HP0qMU(state)
        24 -> r8Lambda__I52ivvFjzKO_fOKzJl3dsPK2uc(state)
        25 -> r8Lambda_TeU_j8VuiAh2NuENus4SezaaN64(state)
        26 -> r8Lambda_Qxhqm8ck1TEceoD2JHttOp6oOYQ(state)
        27 -> r8Lambda_uZJ9Y69pHnNxx01djrFLmPlUpaM(state)
        // 28 is the last explicit tag. A new tag needs its own branch before else, or it is routed
        // to the fallback function.
        28 -> r8Lambda_0vNUsX_RfVEQ7QSwUGpP_hbrzYs(state)
        else -> r8Lambda_DTF6UKbIyugl0w3ZYDyOzlbbXGg(state)
    }
}
