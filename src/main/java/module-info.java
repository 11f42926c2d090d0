/**
 * Exposes models, layers and losses; modules requiring it also read Evomath.
 */
module Prometheus {
    requires transitive Evomath;

    exports Prometheus.Models;
    exports Prometheus.Layers;
    exports Prometheus.Losses;
}
